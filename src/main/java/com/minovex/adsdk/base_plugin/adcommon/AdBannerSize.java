/*
 * Describes a banner size in dp, using -1 for full width and -2 for automatic height, and converts
 * it to pixels for the current display. Automatic height is chosen from the screen height in dp,
 * and full width is the display's pixel width.
 */
package com.minovex.adsdk.base_plugin.adcommon;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class AdBannerSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdBannerSize BANNER = new AdBannerSize(FULL_WIDTH, 50, "320x50_mb");
    public static final AdBannerSize SMART_BANNER = new AdBannerSize(FULL_WIDTH, AUTO_HEIGHT, "smart_banner");

    private final int width;
    private final int height;
    private final String name;

    /**
     * Builds the name from the numbers, e.g. (FULL_WIDTH, 50) gives "FULLx50" and (300, 250) gives
     * "300x250".
     */
    public AdBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
        String widthString = (width == FULL_WIDTH) ? "FULL" : String.valueOf(width);
        String heightString = (height == AUTO_HEIGHT) ? "AUTO" : String.valueOf(height);
        this.name = widthString + "x" + heightString;
    }

    public AdBannerSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Overloads Object.equals rather than overriding it, so it is used only when the argument's
     * static type is AdBannerSize.
     */
    public final boolean equals(AdBannerSize other) {
        return other == this || (this.width == other.width && this.height == other.height && this.name.equals(other.name));
    }

    /**
     * Truncates the screen height to whole dp, then picks 32 up to 400, 50 up to 720 and 90 above;
     * a 1920 px screen at density 3.0 is 640 dp, so 50.
     */
    private static int calcuFitHeight(DisplayMetrics displayMetrics) {
        int heightDP = (int) (displayMetrics.heightPixels / displayMetrics.density);
        if (heightDP <= 400) {
            return 32;
        } else {
            return heightDP <= 720 ? 50 : 90;
        }
    }

    public static int getPxFromDP(DisplayMetrics dm, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * For AUTO_HEIGHT the chosen dp is multiplied by density and truncated, so the example above
     * gives 150 px; other heights go through getPxFromDP.
     */
    public final int getHeightInPixels(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return height != AUTO_HEIGHT ? getPxFromDP(displayMetrics, height)
                : (int) (calcuFitHeight(displayMetrics) * displayMetrics.density);
    }

    public final int getWidthInPixels(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (width != FULL_WIDTH) {
            return getPxFromDP(displayMetrics, width);
        } else {
            return displayMetrics.widthPixels;
        }
    }

    public final boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }

    public final boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    @Override
    public final String toString() {
        return name;
    }

}
