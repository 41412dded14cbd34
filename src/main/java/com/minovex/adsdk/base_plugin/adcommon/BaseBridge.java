package com.minovex.adsdk.base_plugin.adcommon;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class BaseBridge {
    /**
     * Calls a public method named methodName, taking one Context, on class className. Pass null
     * as obj for a static method. Any failure, including a missing class or method, is printed
     * and returns null.
     */
    public static Object InvokeMethod(Object obj, Context context, String className, String methodName) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod(methodName, Context.class);
            return method.invoke(obj, context);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * null gives false. A non-Boolean value throws ClassCastException.
     */
    public static boolean toBool(Object obj) {
        if (obj == null)
            return false;

        return (Boolean) obj;
    }

    /**
     * null gives "". A non-String value throws ClassCastException.
     */
    public static String toString(Object obj) {
        if (obj == null)
            return "";

        return (String) obj;
    }

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
