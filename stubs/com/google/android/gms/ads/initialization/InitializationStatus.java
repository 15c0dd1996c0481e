// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads.initialization;

/** What the ads service reports once it has started. */
public interface InitializationStatus {
}
