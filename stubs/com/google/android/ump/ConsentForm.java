// Stand-in for the Google User Messaging Platform (UMP) class ConsentForm: not the real SDK; shows
// nothing. show() sets consent OBTAINED and reports a dismiss with no error on the main thread.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {
    ConsentForm() {}

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInformation.post(() -> {
            // The status is always OBTAINED and no form is shown; the real form sets the status
            // from the user's choice.
            ConsentInformation.INSTANCE.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
