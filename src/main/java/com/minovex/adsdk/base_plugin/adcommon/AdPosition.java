/*
 * Banner position codes; their values match PluginUtils' top and bottom codes.
 */
package com.minovex.adsdk.base_plugin.adcommon;

public class AdPosition {
    public static final int Top = 0;
    public static final int Bottom = 1;
}
