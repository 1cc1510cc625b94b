/*
 * Stand-in for the consent SDK's ConsentFormListener (the SDK is not served here), with the
 * member names that MainActivity calls: c() when the form is loaded, d() when it is opened.
 */
package com.google.ads.consent;

public interface ConsentFormListener {
    void c();

    void d();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
