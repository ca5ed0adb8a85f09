/*
 * A numbered bucket that holds an enabled flag, off by default, and a data map that getData
 * creates on its first call, so callers never receive null.
 */
package com.bravalia.foodpanda.android.util;

import java.util.HashMap;

public class ExtraBucket {
    private boolean enabled;
    private int type;
    private HashMap<String, Object> data;

    public ExtraBucket(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public HashMap<String, Object> getData(){
        if (data == null){
            data = new HashMap<>();
        }
        return data;
    }
}
