// The start: does the Unity host's part that neither Unity nor a device can do here. Android
// (Robolectric) starts the launcher activity; then each line of the script named by -Dscript is a
// static call into the plugins, as the game's scripts make it with AndroidJavaClass.CallStatic.
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.cyraFen.util.Device;
import com.minovex.adsdk.base_plugin.adcommon.IRewardAdListener;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;
import com.minovex.adsdk.splash_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private ADSDKSplashActivity activity;
    private Object previous;
    private final Set<Object> shown = new HashSet<>();

    /** The game's listener proxy: prints each callback with its arguments. */
    private final IRewardAdListener listener = (IRewardAdListener) Proxy.newProxyInstance(
            IRewardAdListener.class.getClassLoader(), new Class<?>[] {IRewardAdListener.class},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
                }
                System.out.println("[listener] " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                return null;
            });

    @Test
    public void run() throws Exception {
        // Maven passes the test VM's standard output on in batches, so a script line that ends the
        // process (Utils.makeError) would lose the last of it; standard error reaches the console as written.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.err), true));
        activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();
        FrameLayout frame = activity.findViewById(R.id.unity_player_layout);
        System.out.println("[host] " + activity.getClass().getSimpleName() + " started: "
                + frame.getChildAt(0).getClass().getSimpleName() + " in unity_player_layout, focused="
                + frame.getChildAt(0).hasFocus());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("wait")) {
                Device.pass(Long.parseLong(words[1]));
                report();
                continue;
            }
            call(words);
        }
    }

    /** A static call chosen by name and argument count; the first overload that takes the words. */
    private void call(String[] words) {
        int dot = words[0].lastIndexOf('.');
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        try {
            for (Method method : Class.forName(words[0].substring(0, dot)).getMethods()) {
                if (method.getName().equals(words[0].substring(dot + 1)) && method.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = value(args[i], method.getParameterTypes()[i]);
                    }
                    Object result = method.invoke(null, values);
                    System.out.println("[unity] " + String.join(" ", words) + " = " + result);
                    // $ stands for the latest result; a call that returns nothing leaves it.
                    previous = result != null ? result : previous;
                    return;
                }
            }
            System.out.println("[unity] " + words[0] + ": no such method with " + args.length + " arguments");
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            System.out.println("[unity] " + String.join(" ", words) + " threw " + cause);
        }
    }

    private Object value(String word, Class<?> type) {
        switch (word) {
            case "@activity": return activity;
            case "@listener": return listener;
            case "$": return previous;
            case "\"\"": return "";
            default: break;
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        }
        return word;
    }

    /** What the device shows after a wait: new notifications and a banner popup. */
    private void report() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (shown.add(notification)) {
                System.out.println("[device] notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && shown.add(popup)) {
            System.out.println("[device] banner popup showing " + popup.getContentView().getClass().getName()
                    + ", height " + popup.getHeight() + " px");
        }
    }
}
