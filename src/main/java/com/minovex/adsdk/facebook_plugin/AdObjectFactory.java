/*
 * Builds Facebook ad objects by class name and keeps each one in a map under a random token, so
 * engine-side code can refer to an ad by a plain string. createInstance picks Banner, Interstitial
 * or RewardVideo, attaches the listener and returns the token. getObject later resolves that token
 * back to the stored object.
 */
package com.minovex.adsdk.facebook_plugin;

import android.app.Activity;

import com.minovex.adsdk.base_plugin.adcommon.AdBannerSize;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;

import java.util.HashMap;
import java.util.UUID;

public class AdObjectFactory {

    public HashMap<String,Object> objs = new HashMap<>();

    Object getObject(String instance)
    {
        return objs.get(instance);
    }

    public String createInstance(Activity activity, String className,String placementId,IAdListener adListener)
    {
        Object obj = null;
        if(className.equals(Banner.class.getName()))
        {
            Banner banner = new Banner(activity,placementId, AdBannerSize.BANNER);
            obj = banner;
            banner.setAdListener(adListener);
        }
        else if(className.equals(Interstitial.class.getName()))
        {
            Interstitial itl = new Interstitial(activity,placementId);
            obj = itl;
            itl.setAdListener(adListener);
        }
        else if(className.equals(RewardVideo.class.getName()))
        {
            RewardVideo video = new RewardVideo(activity,placementId);
            obj = video;
            video.setAdListener(adListener);
        }

        if(obj != null)
        {
            // Dashes are stripped, so each key is 32 hex characters. An unrecognised class name
            // stores nothing and returns an empty string.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            objs.put(uuid,obj);
            return uuid;
        }

        return "";
    }
}
