/*
 * Checks the consent setters in ElsaTor, which write string flags into the SharedPreferences file
 * named by MetaData.PREFS. setConsent sets both the privacy and gdpr flags, while the CCPA and
 * GDPR variants each write only their own key.
 */
package elsator.cyrafen.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.ads.metadata.MetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElsaTorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences stored = context.getSharedPreferences(MetaData.PREFS, Context.MODE_PRIVATE);

    @Test
    public void consentCommitsBothFlags() {
        ElsaTor.setConsent(context);
        assertEquals("true", stored.getString("privacy.consent", null));
        assertEquals("true", stored.getString("gdpr.consent", null));
    }

    @Test
    public void ccpaAndGdprConsentEachCommitOnlyTheirOwnFlag() {
        // A stored "false" for gdpr is committed first to prove that setCCPAConsent leaves the
        // other flag untouched.
        stored.edit().putString("gdpr.consent", "false").commit();
        ElsaTor.setCCPAConsent(context);
        assertEquals("true", stored.getString("privacy.consent", null));
        assertEquals("false", stored.getString("gdpr.consent", null));

        // The file is cleared so that the absence of privacy.consent afterwards can only mean
        // setGDPRConsent did not write it.
        stored.edit().clear().commit();
        ElsaTor.setGDPRConsent(context);
        assertEquals("true", stored.getString("gdpr.consent", null));
        assertFalse(stored.contains("privacy.consent"));
    }
}
