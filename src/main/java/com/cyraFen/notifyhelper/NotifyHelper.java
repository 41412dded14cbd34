/*
 * Keeps the daily notification settings (hour, title text, body text, loop key and loop index) in
 * static fields and mirrors them as one JSON string in private shared preferences.
 * updateRepeatingInfo writes both copies. scheduleJob reads the stored copy back whenever no hour
 * is held in memory, then re-arms the daily alarm through NotificationUtil.setNotifyHourRepeating.
 * That call itself calls updateRepeatingInfo again, so the fields and the stored copy stay in
 * step.
 */
package com.cyraFen.notifyhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyraFen.util.Notification.ContextInfo;
import com.cyraFen.util.NotificationUtil;
import com.cyraFen.util.PreferUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyHelper {

    private static final String TAG = "NotifyHelper";
    private static final String PREF_NAME = "notify_info";
    private static final String KEY_INFO = "notify_key_info";
    /**
     * -1 means no daily hour is known. updateRepeatingInfo writes this field only while it is
     * still -1, so after the first real hour it changes only through getInfo.
     */
    public static int hour = -1;
    private static String title = "";
    private static String text = "";
    private static String key = "";
    private static int index = 0;

    public static void scheduleJob(Context context) {
        if (context == null) {
            return;
        }
        // An empty in-memory state is refilled from preferences first. If nothing was stored, or
        // the stored copy had no hour, the method returns without arming anything.
        if (NotifyHelper.hour < 0) {
            ContextInfo.init(context, context.getClass());
            getInfo(context);
        }

        if (NotifyHelper.hour < 0) {
            return;
        }

        if (ContextInfo.context == null) {
            ContextInfo.init(context, context.getClass());
        }
        // Read before re-arming because setNotifyHourRepeating clears the today-canceled flag. The
        // saved value is written back afterwards, so a cancel made today still stops today's
        // notification.
        boolean bCanceled = PreferUtil.isTodayCanceledNotify();

        NotificationUtil.setNotifyHourRepeating(NotifyHelper.hour, NotifyHelper.title, NotifyHelper.text,
                NotifyHelper.key, NotifyHelper.index);

        if (bCanceled) {
            PreferUtil.setTodayCanceledNotify(true);
        }
    }

    public static void updateRepeatingInfo(int hour, String title, String text, String key, int index) {
        if (NotifyHelper.hour == -1) {
            NotifyHelper.hour = hour;
        }
        NotifyHelper.title = title;
        NotifyHelper.text = text;
        NotifyHelper.key = key;
        NotifyHelper.index = index;

        // Saves the kept field hour, not the argument, so a call with -1 (as from AlarmReceiver)
        // never overwrites a known hour. Nothing is saved while ContextInfo.context is null.
        saveInfo(ContextInfo.context, NotifyHelper.hour, title, text, key, index);
    }

    private static void saveInfo(Context context, int hour, String title, String text, String key, int index) {
        if (context == null) {
            return;
        }

        SharedPreferences prefer = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // 构建Json对象
        HashMap<String, Object> data = new HashMap<>();
        data.put("hour", hour);
        data.put("title", title);
        data.put("text", text);
        data.put("key", key);
        data.put("index", index);

        JSONObject jsonObject = new JSONObject(data);
        // apply writes in the background, so a read right after this may still see the old string.
        prefer.edit().putString(KEY_INFO, jsonObject.toString()).apply();
    }

    private static void getInfo(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences prefer = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String info = prefer.getString(KEY_INFO, "");
        // An empty string is the default and means nothing has been saved yet.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(info);
            // getInt and getString throw when a key is missing. Fields read before the failing key
            // keep their new values, and the rest keep their old ones.
            NotifyHelper.hour = jsonObject.getInt("hour");
            NotifyHelper.title = jsonObject.getString("title");
            NotifyHelper.text = jsonObject.getString("text");
            NotifyHelper.key = jsonObject.getString("key");
            NotifyHelper.index = jsonObject.getInt("index");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
