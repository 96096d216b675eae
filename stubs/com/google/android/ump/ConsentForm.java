// A plain stand-in for the User Messaging Platform SDK's ConsentForm, not the real SDK.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form closed without one. */
        void onConsentFormDismissed(FormError error);
    }
}
