/*
 * Stand-in for the Mobile Ads SDK's AdMob adapter class (the SDK is not served here); it only
 * names whose network extras a request carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
