// A plain stand-in for the Google Mobile Ads SDK's AdMob adapter class, not the real SDK: requests
// use the class only as the key of their AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
