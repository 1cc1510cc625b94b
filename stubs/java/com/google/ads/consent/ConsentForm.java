/*
 * Stand-in for the consent SDK's ConsentForm (the SDK is not served here), with the members that
 * MainActivity calls. The form is a plain dialog; the choice made there is stored as the consent
 * status and reported to onConsentFormClosed.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    public void load() {
        if (privacyUrl == null) {
            listener.onConsentFormError("No privacy policy URL");
            return;
        }
        // This stub reports the load at once with nothing fetched, whereas the SDK's form first
        // loads its page and reports later.
        listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Your data")
                .setMessage("Ads in this app can be personalized for you. Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedOption) {
            builder.setPositiveButton("Personalized", (d, which) -> close(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalizedOption) {
            builder.setNegativeButton("Non-personalized", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        }
        builder.show();
        listener.onConsentFormOpened();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        // userPrefersAdFree is always false here, whereas the SDK reports the user's ad-free
        // choice.
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
