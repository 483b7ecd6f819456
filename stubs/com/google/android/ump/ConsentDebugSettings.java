// Stand-in for the Google User Messaging Platform (UMP) class ConsentDebugSettings: not the real SDK; the
// settings change nothing.
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    ConsentDebugSettings() {}

    public static class Builder {
        public Builder(Context context) {}

        /**
         * The value is dropped; the real setting makes UMP act as if the device were in that
         * geography.
         */
        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
