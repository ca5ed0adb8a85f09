package com.bravalia.foodpanda.android.base;

import com.android.volley.VolleyError;

/** The outcome of a request kept in a LiveData: its data, or the error it failed with. */
public class ResultHolder<T> {

    private T data;
    private VolleyError error;

    public ResultHolder(T data) {
        this.data = data;
    }

    public ResultHolder(VolleyError error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}
