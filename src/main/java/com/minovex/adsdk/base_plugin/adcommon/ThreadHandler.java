package com.minovex.adsdk.base_plugin.adcommon;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when called there, else posted to the main looper.
 */
public class ThreadHandler {

    public interface IHander {
        void onHandler();
    }

    public static void executeOnMainThread(final IHander handler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.onHandler();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onHandler();
                }
            });
        }
    }
}
