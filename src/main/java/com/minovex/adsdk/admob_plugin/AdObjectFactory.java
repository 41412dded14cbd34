/*
 * Creates ad objects from a fully qualified class name, attaches the given listener, and stores
 * each object in a map under a random key that callers later use to look it up. Only the Banner,
 * Interstitial and RewardVideo class names are recognised; any other name stores nothing and
 * returns "".
 */
package com.minovex.adsdk.admob_plugin;

import android.app.Activity;

import com.minovex.adsdk.base_plugin.adcommon.AdBannerSize;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;

import java.util.HashMap;
import java.util.UUID;

public class AdObjectFactory {
    public HashMap<String, Object> objs = new HashMap<String, Object>();
    
    Object getObject(String objId)
    {
    	return objs.get(objId);
    }
    
	public String createInstance(Activity activity, String className, String arg, IAdListener bridge)
	{
		Object ad = null;
		// className must match exactly, for example "com.minovex.adsdk.admob_plugin.Banner"; a
		// null className throws.
		if (className.equals(Banner.class.getName()))
		{
			ad = new Banner(activity, arg, AdBannerSize.BANNER);
			((Banner)ad).setAdListener(bridge);
		}
		else if (className.equals(Interstitial.class.getName()))
		{
			ad = new Interstitial(activity, arg);
			((Interstitial)ad).setAdListener(bridge);
		}
		else if (className.equals(RewardVideo.class.getName()))
		{
			ad = new RewardVideo(activity, arg);
			((RewardVideo)ad).setAdListener(bridge);
		}
		if (ad != null)
		{
			// A UUID string has 36 characters; removing its 4 hyphens leaves a 32-character hex
			// key.
			String key = UUID.randomUUID().toString().replaceAll("-", "");
			objs.put(key, ad);
			return key;
		}
		return "";
	}
}
