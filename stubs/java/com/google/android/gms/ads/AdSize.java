// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner size in dp,
// with -1 for full width and -2 for automatic height.
package com.google.android.gms.ads;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
