// A plain stand-in for the User Messaging Platform SDK, not the real SDK: no network and no form UI.
// It keeps the consent status in the app's SharedPreferences and decides from the device's country
// whether consent is required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final String STATUS = "consent_status";
    /** Countries (EEA, UK, Switzerland) where consent must be asked before ads. */
    private static final String CONSENT_COUNTRIES =
            "AT BE BG CH CY CZ DE DK EE ES FI FR GB GR HR HU IE IS IT LI LT LU LV MT NL NO PL PT RO SE SI SK";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        final SharedPreferences prefs = prefs(context);
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener successListener,
                    OnConsentInfoUpdateFailureListener failureListener) {
                // An obtained consent stays; otherwise the country decides whether it is required.
                if (prefs.getInt(STATUS, ConsentStatus.UNKNOWN) != ConsentStatus.OBTAINED) {
                    String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
                    boolean required = country.length() == 2 && CONSENT_COUNTRIES.contains(country);
                    prefs.edit().putInt(STATUS, required ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED).apply();
                }
                new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
            }

            @Override
            public boolean canRequestAds() {
                int status = prefs.getInt(STATUS, ConsentStatus.UNKNOWN);
                return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
            }
        };
    }

    /**
     * A required form can't be shown here (no network, no UI): the listener gets that error. When no
     * form is required it gets null.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        final FormError error = prefs(activity).getInt(STATUS, ConsentInformation.ConsentStatus.UNKNOWN)
                == ConsentInformation.ConsentStatus.REQUIRED
                ? new FormError(FormError.ErrorCode.INTERNET_ERROR, "No consent form: this stand-in has no network")
                : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }
}
