// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads;

/** Load callbacks of an ad; both do nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
