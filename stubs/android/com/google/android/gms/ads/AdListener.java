/* Stand-in for the ads SDK's AdListener (see AdView). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
