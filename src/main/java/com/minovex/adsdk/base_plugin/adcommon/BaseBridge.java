package com.minovex.adsdk.base_plugin.adcommon;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class BaseBridge {
    /**
     * Calls a public method named MName, taking one Context, on class Clazz. Pass null as Obj for
     * a static method. Any failure, including a missing class or method, is printed and returns
     * null.
     */
    public static Object InvokeMethod(Object Obj, Context c, String Clazz, String MName) {
        try {
            Class<?> cls = Class.forName(Clazz);
            Method method = cls.getMethod(MName, Context.class);
            return method.invoke(Obj, c);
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
