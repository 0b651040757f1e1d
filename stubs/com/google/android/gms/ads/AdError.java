// Stand-in for the mobile ads SDK's error (not served here).
package com.google.android.gms.ads;

public class AdError {
}
