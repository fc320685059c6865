/*
 * Tests the static helpers of Installation directly on a Cocos2dxActivity, without the app's
 * server setup. The helpers cover network state, the clipboard, the kept install id and order ids,
 * the locale language, the group-join link and version comparison. A fresh activity is built for
 * each test, because JUnit creates a new instance for each test method.
 */
package org.cocos2dx.javascript;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallationTest {
    private final Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

    @Test
    public void connectedOnlyOverWifiCellularOrEthernet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pair holds a transport and whether it should count as connected, with 1 meaning
        // yes; only bluetooth is 0.
        int[][] cases = {{NetworkCapabilities.TRANSPORT_WIFI, 1}, {NetworkCapabilities.TRANSPORT_CELLULAR, 1},
                {NetworkCapabilities.TRANSPORT_ETHERNET, 1}, {NetworkCapabilities.TRANSPORT_BLUETOOTH, 0}};
        for (int[] c : cases) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(c[0]);
            // Each case replaces the active network's capabilities with a single transport.
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
            assertEquals("transport " + c[0], c[1] == 1, Installation.iConnected(activity));
        }
        // With the default network inactive and no active network info, the check reports no
        // connection.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Installation.iConnected(activity));
    }

    @Test
    public void copiesTextToTheClipboard() {
        Installation.copyToClipboard(activity, "ollie-code");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ollie-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void orderIdsComeFromTheOpenIdOrTheKeptInstallId() {
        // An order id made from an open id is its absolute string hash; for abc that is 97·961 +
        // 98·31 + 99 = 96354.
        assertEquals("96354", Installation.orderId("abc"));
        String id = Installation.id(activity);
        // The second call returns the same id, which is kept in the INSTALLATION file written by
        // the first call.
        assertEquals(id, Installation.id(activity));
        assertTrue(new File(activity.getFilesDir(), "INSTALLATION").exists());
        // Without an open id, the order id is the same absolute hash applied to the install id.
        assertEquals(String.valueOf(Math.abs(id.hashCode())), Installation.orderId(activity));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageIsTheLocaleLanguageOnly() {
        // The country part CN is dropped, and only the language code is returned.
        assertEquals("zh", Installation.getLanguage(activity));
    }

    @Test
    public void joinsTheGroupOnlyWhenAnActivityTakesTheLink() {
        // With activity checks on, starting an activity that nothing resolves throws, and
        // joinQQGroup reports that as false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(Installation.joinQQGroup(activity));

        // The filter matches a VIEW intent in the default category with the link's scheme, so the
        // registered activity resolves the link.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mqqopensdkapi");
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.JumpActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        assertTrue(Installation.joinQQGroup(activity));
        assertEquals("mqqopensdkapi", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void versionsCompareByPartsThenPartCount() {
        // Parts compare as numbers, so 10 beats 9 where plain string order would not.
        assertTrue(Installation.compareVersion("1.10", "1.9") > 0);
        assertTrue(Installation.compareVersion("1.2.3", "1.2.4") < 0);
        // When the leading parts are equal, the version with more parts is larger, even if the
        // extra part is 0.
        assertEquals(1, Installation.compareVersion("1.2.0", "1.2"));
        assertEquals(0, Installation.compareVersion("2.0", "2.0"));
        // A null on either side gives -1 instead of throwing.
        assertEquals(-1, Installation.compareVersion(null, "1.0"));
        assertEquals(-1, Installation.compareVersion("1.0", null));
    }
}
