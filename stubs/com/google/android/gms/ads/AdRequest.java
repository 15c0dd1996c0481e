// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/** What an ad load asks for: here only the test devices. */
public class AdRequest {
    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
