// Stand-in for the mobile ads SDK's AdMob adapter (not served here): only its class is named.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
