/*
 * Static helpers for the app side: they read a text asset, derive test device IDs for two ad
 * networks, dump this process's error-level logcat and memory map, and measure the full screen
 * height. The native crash monitor calls pass straight through to JNIFunc. The helpers hold no
 * shared state; only the Facebook ID persists, in the "FBAdPrefs" preferences.
 */
package com.example.dxy.unity_android_helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.example.dxy.JNIFunc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Utils {
	public static void Log(String msg)
	{
		System.out.println(msg);
	}
	
	/**
	 * Joins lines with no separator, so a file with "a" and "b" on two lines returns "ab"; any
	 * failure returns null.
	 */
	public static String getFromAssets(Context context, String fileName){
		try {
			InputStreamReader inputReader = new InputStreamReader(
					context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			inputReader.close();
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String getFacebookTestDeviceID(Context context)
	{
		// On first call a random UUID is created and saved, so later calls return the same value
		// until app data is cleared; the stored value is that UUID, not a hash.
		SharedPreferences pref = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
        String hashedDeviceId = pref.getString("deviceIdHash", null);
        if (TextUtils.isEmpty(hashedDeviceId))
        {
            hashedDeviceId = UUID.randomUUID().toString();
            pref.edit().putString("deviceIdHash", hashedDeviceId).apply();
        }
        return hashedDeviceId;
	}
	public static String getAdMobTestDeviceID(Context context)
	{
		// Returns "" when ANDROID_ID is missing; otherwise it returns the MD5 of the ID's bytes in
		// the default charset.
		String androidID = Settings.Secure.getString(context.getContentResolver(), "android_id"); 
		if(TextUtils.isEmpty(androidID)) return ""; 
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(androidID.getBytes());
			// The signum 1 makes the digest a positive number, and %032X pads to 32 uppercase hex
			// digits, so a digest starting with byte 0x0A keeps its leading "0A".
			return String.format(Locale.US, "%032X", new BigInteger(1, md.digest()));
		} catch (NoSuchAlgorithmException | ArithmeticException e) {
			return "";
		} 
	}
	
	/**
	 * logcat -d dumps the buffer and exits; "*:E" keeps Error priority and above for every tag,
	 * limited to this process's pid.
	 */
	public static String getLogcatInfo() {
	    String result = "";
	    Process p = null;
	    try {
	    	int pid = android.os.Process.myPid();
	    	
	    	List <String> cmds = new ArrayList<String>();
	    	cmds.add("logcat");
	    	cmds.add("-d");
	    	cmds.add("*:E");
	    	cmds.add("--pid=" + pid);
	    	
	        p = Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
	        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

	        String line = "";
	        while ((line = br.readLine()) != null) {
	            result =  result + line + "\n";
	        }
	        br.close();
	    } catch (Exception e) {
	        // ignored: return whatever was read so far
	    } finally {
	        if (p != null) {
	            // Runs in finally so the child process is ended even when reading throws.
	            p.destroy();
	        }
	    }
	    return result;
	}
	
	public static void dumpSO()
	{
		// Each line of /proc/self/maps describes one mapped region of this process, including
		// loaded .so files, and is printed with the [dxy] prefix.
		File file = new File("/proc/self/maps");
		if (file.exists() && file.isFile())
		{
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null)
				{
					System.out.println("[dxy]" + line);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    public static void LoadNativeMonitor(Context context)
    {
        System.out.println("[dxy] LoadNativeMonitor in utils!");
        // The registration result is ignored; on devices without armeabi-v7a nothing is monitored,
        // and the callback only logs.
        JNIFunc.registerNativeHandler(context, new JNIFunc.INativeCrashEvent() {
            public void OnNativeCrashed() {
                System.out.println("[dxy] OnNativeCrashed!!!!!!!!!!!!");
            }
        });
    }
    public static void makeError()
    {
        JNIFunc.makeError();
    }
    public static String QuerySignalModuleName()
    {
        // Unless registerNativeHandler has loaded the library first, this native call throws
        // UnsatisfiedLinkError.
        return JNIFunc.QuerySignalModuleName();
    }

	public static int getRealSceenHeightPix(Activity activity)
	{
		int heightPix = 0;
		// Above API 17, getRealMetrics is called directly and includes system decorations; on API
		// 17 and below it is looked up by reflection, and any failure leaves heightPix at 0.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			heightPix = metrics.heightPixels;
		} else {
			Display mDisplay = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			Method mGetRawH = null;
			try {
				mGetRawH = Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class);
				mGetRawH.invoke(mDisplay, metrics);
				heightPix = metrics.heightPixels;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The fallback is the resources' display height.
		if (0 == heightPix) {
			heightPix = activity.getResources().getDisplayMetrics().heightPixels;
		}
		return heightPix;
	}
}
