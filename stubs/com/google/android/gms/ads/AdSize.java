// Stand-in for the ads SDK, which is not served here: no ad is fetched. See README.
package com.google.android.gms.ads;

/** A banner's size in dp; BANNER is the standard 320 x 50 banner. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
