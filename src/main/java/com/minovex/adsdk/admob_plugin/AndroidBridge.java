/*
 * Static entry points for a caller that refers to ad objects by string ID. CreateInstance builds
 * one shared factory on first use and returns the new object's key; the other methods turn that
 * key back into the object. Invoke returns null and AddTestDevice does nothing until
 * CreateInstance has run once, or when the ID is unknown.
 */
package com.minovex.adsdk.admob_plugin;

import android.app.Activity;
import android.content.Context;

import com.minovex.adsdk.base_plugin.adcommon.BaseBridge;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;

public class AndroidBridge extends BaseBridge 
{
	/**
	 * 创建的 AdObjectFactory 
	 */
    private static AdObjectFactory objFactorys;

    /**
     * 创建AD实例
     * @param activity
     * @param className 根据此值创建对应的类实例
     * @param arg 传递给该类的创建参数
     * @param adListener 广告监听，在广告不同阶段，转发到该对象中的对应方法中
     * @return AD的实例ID
     */
    public static String CreateInstance(Activity activity, String className, String arg, IAdListener adListener)
    {
    	// Created on first call, so every later ID lives in this one factory's map.
    	if (objFactorys == null)
    		objFactorys = new AdObjectFactory();
    	return objFactorys.createInstance(activity, className, arg, adListener);
    }

    public static Object Invoke(Context context, String methodName, String objId, String arg)
    {
    	if (objFactorys == null) return null;
    	Object obj = objFactorys.getObject(objId);
    	if (obj == null) return null;
    	// Dispatch goes by the object's runtime class name and the given method name.
    	return BaseBridge.InvokeMethod(obj, context, obj.getClass().getName(), methodName);
    }

    public static void AddTestDevice(Context context, String objId, String deviceid)
    {
    	if (objFactorys == null) 
    		return;
    	Object obj = objFactorys.getObject(objId);
    	if (obj == null) 
    		return;
    	
    	// Only Interstitial and RewardVideo take a test device; for a Banner ID this does nothing.
    	if (obj instanceof Interstitial)
    	{
    		Interstitial ad = (Interstitial)obj;
    		ad.setTestDevice(context, deviceid);
    	}
    	else if (obj instanceof RewardVideo)
    	{
    		RewardVideo ad = (RewardVideo)obj;
    		ad.setTestDevice(context, deviceid);
    	}
    }
}
