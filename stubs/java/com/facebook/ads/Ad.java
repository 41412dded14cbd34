// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): an ad that
// loads itself. Loads are logged under the tag "FAN" with the test devices added so far, and
// answered later on the main looper: loaded for a non-empty placement id, an AdError for an empty
// one.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public interface Ad {

    final class Loader {
        private Loader() {
        }

        static void load(final Ad ad, String placementId, final Runnable loaded, final AdListenerSource source) {
            Log.i("FAN", "load " + placementId + " testDevices=" + AdSettings.testDevices);
            final boolean valid = !TextUtils.isEmpty(placementId);
            post(new Runnable() {
                @Override
                public void run() {
                    AdListener listener = source.listener();
                    if (valid) {
                        loaded.run();
                    }
                    if (listener != null) {
                        if (valid) {
                            listener.onAdLoaded(ad);
                        } else {
                            listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill: the placement id is empty"));
                        }
                    }
                }
            });
        }

        static void post(Runnable event) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    interface AdListenerSource {
        AdListener listener();
    }
}
