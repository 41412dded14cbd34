/*
 * Static entry points for the engine. They register test devices with the Facebook audience SDK,
 * and they create ad objects and call methods on them through one lazily made AdObjectFactory.
 * CreateInstance has to run before Invoke can find anything.
 */
package com.minovex.adsdk.facebook_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.minovex.adsdk.base_plugin.adcommon.BaseBridge;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;

import java.util.UUID;

public class AndroidBridge  extends BaseBridge {

    private static AdObjectFactory objFactorys = null;

    public static String getTestDeviceID(Context context)
    {
        // A stored id is reused across launches. When none exists, a random UUID is generated and
        // saved with apply(), so later calls return the same id.
        SharedPreferences sharedPreferences = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
        String deviceIdHash = sharedPreferences.getString("deviceIdHash", null);
        if(TextUtils.isEmpty(deviceIdHash))
        {
            // create new random hash
            deviceIdHash = UUID.randomUUID().toString();
            sharedPreferences
                    .edit()
                    .putString("deviceIdHash", deviceIdHash)
                    .apply();
        }

        return deviceIdHash;
    }

    public static void addTestDevice(Context context,String deviceID)
    {
        // A null or empty id falls back to the persisted generated one.
        if(TextUtils.isEmpty(deviceID))
        {
            deviceID = getTestDeviceID(context);
        }

        if(!TextUtils.isEmpty(deviceID)) {
            AdSettings.addTestDevice(deviceID);
        }
    }

    public static String CreateInstance(Activity activity,String caller,String placementId,IAdListener adListener)
    {
        if(objFactorys == null)
        {
            objFactorys = new AdObjectFactory();
        }

        return objFactorys.createInstance(activity,caller,placementId,adListener);
    }

    public static Object Invoke(Context context,String methodName,String instance,String parString)
    {
        if(objFactorys == null)
        {
            return null;
        }

        // Invoke returns null before any CreateInstance call and for an unknown token.
        Object obj = objFactorys.getObject(instance);

        if(obj == null)
        {
            return null;
        }

        // parString is not forwarded; the call is resolved by the object's runtime class name and
        // the method name only.
        return InvokeMethod(obj,context,obj.getClass().getName(),methodName);
    }

}
