/*
 * Records each ad callback as a short string in a thread-safe queue and lets tests wait for them
 * in order. Callbacks can arrive from listener threads or from the main looper. For that reason
 * next(n) idles the main looper before each timed poll, so that work posted there can run while
 * the test waits.
 */
package com.minovex.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.adsdk.base_plugin.adcommon.IRewardAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A Unity-side listener that records each callback, as the game's listener proxy receives it. */
public class Events implements IRewardAdListener {
    /**
     * A LinkedBlockingQueue is used because callbacks may be added from threads other than the
     * test thread.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();

    /** The next n events, running the main looper while the listener threads report. */
    public List<String> next(int n) throws InterruptedException {
        List<String> got = new ArrayList<>();
        // There are at most 200 rounds of 20 ms polls, about 4 s of waiting. A list shorter than n
        // is returned on timeout, which tests use to assert that no event came, for example
        // next(1) giving an empty list.
        for (int i = 0; i < 200 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(20, TimeUnit.MILLISECONDS);
            if (event != null) {
                got.add(event);
            }
        }
        return got;
    }

    public String next() throws InterruptedException {
        List<String> got = next(1);
        // null means no event arrived within the wait.
        return got.isEmpty() ? null : got.get(0);
    }

    public void onAdLoaded() { events.add("loaded"); }
    public void onAdOpened() { events.add("opened"); }
    /**
     * The failure string is "failed", then the message, then the code, so that both can be
     * asserted in one comparison.
     */
    public void onAdFailedToLoad(String errorMessage, int rawErrorCode) { events.add("failed " + errorMessage + " " + rawErrorCode); }
    public void onAdClick() { events.add("click"); }
    public void onAdClosed() { events.add("closed"); }
    public void onAdLeftApplication() { events.add("left"); }
    public void onAdReward() { events.add("reward"); }
    public void onAdNotReward() { events.add("notReward"); }
}
