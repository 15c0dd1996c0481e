// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads;

/** What an ad load asks for; with no ad fetched, nothing of it is kept. */
public class AdRequest {

    public static class Builder {
        /**
         * The id is ignored here, unlike the SDK, which marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
