/*
 * Stand-in for the consent SDK's ConsentInformation (the SDK is not served here). No server is
 * asked: it answers from a status and an EEA flag that start UNKNOWN and false, or with a failure,
 * as a test sets them.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean inEea;
    private String failure;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (failure != null) {
            listener.onFailedToUpdateConsentInfo(failure);
        } else {
            listener.onConsentInfoUpdated(status);
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    public ConsentStatus getConsentStatus() {
        return status;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public void setInEea(boolean inEea) {
        this.inEea = inEea;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }
}
