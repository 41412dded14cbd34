package com.cyraFen.util.Notification;

import android.content.Context;

/**
 * The context that the notification calls from Unity run with. The application context is kept,
 * so an activity passed in is not held.
 */
public class ContextInfo {

    public static Context context;

    /**
     * The class names the caller; a notification opens the app through its launcher intent, so
     * only the context is kept.
     */
    public static void init(Context context, Class clazz) {
        Context app = context.getApplicationContext();
        ContextInfo.context = app != null ? app : context;
    }
}
