// Stand-in for the Google User Messaging Platform (UMP) class ConsentRequestParameters: not the real SDK;
// the parameters change nothing.
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {}

    public static final class Builder {
        /**
         * Ignored here, unlike UMP, where this flag shapes the consent request.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
