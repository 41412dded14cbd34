/*
 * Records user consent for Unity Ads by writing privacy and GDPR consent flags as true, both at
 * once or one at a time; each method builds its own MetaData from the given Context and commits
 * it.
 */
package elsator.cyrafen.com;

import android.content.Context;
import android.util.Log;

import com.unity3d.ads.metadata.MetaData;

public class ElsaTor {

    public static void setConsent(Context context) {
        Log.i("ww", "Start set");
        MetaData metaData = new MetaData(context);
        metaData.set("privacy.consent", true);
        metaData.set("gdpr.consent", true);
        // The values set above take effect only once commit is called.
        metaData.commit();
        Log.i("ww", "End set");
    }

    public static void setCCPAConsent(Context context) {
        MetaData metaData = new MetaData(context);
        metaData.set("privacy.consent", true);
        metaData.commit();
    }

    public static void setGDPRConsent(Context context) {
        MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", true);
        metaData.commit();
    }
}
