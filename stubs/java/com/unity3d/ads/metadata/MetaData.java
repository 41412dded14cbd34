// Stand-in for the Unity Ads SDK's MetaData (an ad service, not rebuilt here): values set are
// stored in the context's "unityads-metadata" preferences on commit, and only then, each logged
// under the tag "UnityAds".
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    public static final String PREFS = "unityads-metadata";

    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            Log.i("UnityAds", "metadata " + entry.getKey() + "=" + entry.getValue());
        }
        editor.commit();
    }
}
