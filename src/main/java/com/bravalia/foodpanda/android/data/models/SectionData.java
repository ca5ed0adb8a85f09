/*
 * Titled group of SectionItem entries, each carrying a label and selected, enabled and visible
 * flags. The item list stays null until setItems is called, and getItems returns that same list,
 * not a copy.
 */
package com.bravalia.foodpanda.android.data.models;

import java.util.ArrayList;

public class SectionData {

    private String title;
    private ArrayList<SectionItem> items;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SectionItem> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<SectionItem> items) {
        this.items = items;
    }

    public static class SectionItem {
        private String label;
        private boolean selected;
        private boolean enabled;
        private boolean visible;

        /**
         * The argument order is enabled, selected, visible, which differs from the field order.
         */
        public SectionItem(String label, boolean enabled, boolean selected, boolean visible) {
            this.label = label;
            this.enabled = enabled;
            this.selected = selected;
            this.visible = visible;
        }

        /**
         * Leaves enabled at false, so items built this way report isEnabled() as false until
         * setEnabled(true) is called.
         */
        public SectionItem(String label, boolean selected, boolean visible) {
            this.label = label;
            this.selected = selected;
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
