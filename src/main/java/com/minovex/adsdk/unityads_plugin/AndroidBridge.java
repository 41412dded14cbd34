/*
 * Static entry points for the engine. Initialize starts the Unity Ads SDK through UnityUtils.
 * CreateInstance lazily makes one shared factory and returns a token. Invoke resolves that token
 * and calls the named method through the base bridge.
 */
package com.minovex.adsdk.unityads_plugin;

import android.app.Activity;
import android.content.Context;

import com.minovex.adsdk.base_plugin.adcommon.BaseBridge;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;

public class AndroidBridge  extends BaseBridge {

    private static AdObjectFactory objFactorys = null;

    public static void Initialize(Activity activity,String unityGameId,boolean testMode)
    {
        UnityUtils.Initialize(activity,unityGameId,testMode);
    }

    public static String CreateInstance(Activity activity,String caller,String placementId,IAdListener adListener)
    {
        if(objFactorys == null)
        {
            objFactorys = new AdObjectFactory();
        }

        return objFactorys.createInstance(activity,caller,placementId,adListener);
    }

    /**
     * Returns null before any CreateInstance call and for an unknown token. parString is not
     * forwarded to the call.
     */
    public static Object Invoke(Context context,String methodName,String instance,String parString)
    {
        if(objFactorys == null)
        {
            return null;
        }

        Object obj = objFactorys.getObject(instance);

        if(obj == null)
        {
            return null;
        }

        return InvokeMethod(obj,context,obj.getClass().getName(),methodName);
    }

}
