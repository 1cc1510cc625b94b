/*
 * Stand-in for the consent SDK's ConsentStatus (the SDK is not served here).
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
