// Stand-in for com.zopim.android.sdk.model.VisitorInfo (Zopim chat visitor details).
package com.zopim.android.sdk.model;

/** The chat visitor's name, email, phone number and note. */
public class VisitorInfo {
    /**
     * Unlike the Zopim class, this stub has no getters, so these values cannot be read back once
     * built.
     */
    private final String name;
    private final String email;
    private final String phoneNumber;
    private final String note;

    private VisitorInfo(Builder builder) {
        this.name = builder.name;
        this.email = builder.email;
        this.phoneNumber = builder.phoneNumber;
        this.note = builder.note;
    }

    /** Builds a {@link VisitorInfo}. */
    public static class Builder {
        private String name;
        private String email;
        private String phoneNumber;
        private String note;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder note(String note) {
            this.note = note;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
