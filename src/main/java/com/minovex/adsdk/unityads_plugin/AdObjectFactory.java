/*
 * Creates Unity Ads interstitial or rewarded-video wrappers by class name, passing the listener to
 * their constructors. Each one is stored under a dash-free random UUID that is returned. Any other
 * name yields an empty string and nothing is stored. getObject maps a token back to its object.
 */
package com.minovex.adsdk.unityads_plugin;

import android.app.Activity;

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

        if(className.equals(Interstitial.class.getName()))
        {
            Interstitial itl = new Interstitial(activity,placementId,adListener);
            obj = itl;
        }
        else if(className.equals(RewardVideo.class.getName()))
        {
            RewardVideo video = new RewardVideo(activity,placementId,adListener);
            obj = video;
        }

        if(obj != null)
        {
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            objs.put(uuid,obj);
            return uuid;
        }

        return "";
    }
}
