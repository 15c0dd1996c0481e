// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads.initialization;

/** Told when the ads service has started. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
