/*
 * Loads a native library on devices that report the armeabi-v7a ABI, registers a native crash
 * handler, and passes native crash notices on to one stored Java callback. registerNativeHandler
 * must run first: it loads the library before any native method is called, and only then stores
 * the callback that OnNativeCrashed forwards to.
 */
package com.example.dxy;

import android.content.Context;
import android.os.Build;

public class JNIFunc {
	public static interface INativeCrashEvent
	{
		void OnNativeCrashed();
	}
	
	/**
	 * Set only after the library loads and the handler is registered; while it is null,
	 * OnNativeCrashed only logs.
	 */
	static INativeCrashEvent g_crashNotify;
	
	public static boolean registerNativeHandler(Context context, INativeCrashEvent callback)
	{
		if (IsSupportSO())
		{
			boolean bLoad = LoadSOhelper.LoadSO(context, "armeabi-v7a", "bugly-ex");
			if (!bLoad)
			{
				System.out.println("[dxy] LoadSO failed!");
				return false;
			}
		
			JNIFunc.nativeRegisterHandler();
		
			System.out.println("[dxy]" + JNIFunc.sayHelloFromJNI());
		
			// The callback is stored after nativeRegisterHandler returns, so a crash reported
			// during registration reaches no callback.
			JNIFunc.g_crashNotify = callback;
			
			return true;
		}
		System.out.println("[dxy]" + "not armeabi-v7a");
		return false;
	}
	
	private static boolean IsSupportSO()
	{
		String[] arrCPU_ABIS;
		// API 21 and later list every supported ABI; older devices expose only the primary and
		// secondary ABI.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			arrCPU_ABIS = android.os.Build.SUPPORTED_ABIS;
		}
		else 
		{
			arrCPU_ABIS = new String[] {android.os.Build.CPU_ABI, android.os.Build.CPU_ABI2};
		}
		for (int i=0;i<arrCPU_ABIS.length;++i)
		{
			if (arrCPU_ABIS[i].equals("armeabi-v7a"))
				return true;
		}
		return false;
	}
	
	public static void OnNativeCrashed()
	{
		System.out.println("[dxy]" + "OnNativeCrashed");
		if (g_crashNotify != null)
			g_crashNotify.OnNativeCrashed();
	}


	public static void makeError()
	{
		System.out.println("[dxy]nativeMakeError begin......");
		JNIFunc.nativeMakeError();
		System.out.println("[dxy]nativeMakeError end!");
	}

	public native static String QuerySignalModuleName();

	public native static String sayHelloFromJNI();
	
	private native static int nativeRegisterHandler();

	private native static int nativeMakeError();
	
}
