// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an ad request and the
// test devices that go with it. The stand-in's ads log each request under the tag "GMA".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * Logs the request and answers later on the main looper, as the SDK does: loaded for a
     * non-empty unit id, ERROR_CODE_INVALID_REQUEST for an empty one.
     */
    public void answer(String adUnitId, final Runnable loaded, final Callback failed) {
        Log.i("GMA", "load " + adUnitId + " testDevices=" + testDevices);
        final boolean valid = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    loaded.run();
                } else {
                    failed.onFailed(ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public interface Callback {
        void onFailed(int errorCode);
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new ArrayList<>(testDevices));
        }
    }
}
