/*
 * Tests the AppVersion plugin under Robolectric: its version strings and md5 formatting. It checks
 * that the UDID and MAC getters return null and ask for permissions until those are granted. It
 * also checks that getShowEmail opens mailto links through a chooser and http links with a view
 * intent. Each test builds a fresh activity and hands it to PluginWrapper before it creates the
 * plugin.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {
    private Activity activity;
    private AppVersion plugin;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PluginWrapper keeps the activity in a static field, so it is reset to this test's
        // activity before the plugin is made.
        PluginWrapper.init(activity);
        plugin = new AppVersion(activity);
    }

    /**
     * Recomputes the expected UDID: the salt is the hex MD5 of a fixed string, and the result is
     * droid- plus the hex MD5 of the id followed by that salt, 38 characters in all. digest()
     * resets the MessageDigest, so one instance serves both hashes.
     */
    private static String udid(String id) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String salt = String.format("%032x", new BigInteger(1, md5.digest("survive-udid".getBytes())));
        return "droid-" + String.format("%032x", new BigInteger(1, md5.digest((id + salt).getBytes())));
    }

    @Test
    public void versionComesFromTheManifest() {
        // These must match the versionCode and versionName of the app under test.
        assertEquals("12", plugin.getVersionCode());
        assertEquals("1.2.0", plugin.getVersionName());
    }

    @Test
    public void pluginIdentity() {
        assertEquals("1.0.0", plugin.getSDKVersion());
        assertEquals("1.0.0", plugin.getPluginVersion());
    }

    @Test
    public void md5IsPaddedHexOrEmpty() {
        // The expected value is 32 lowercase hex digits, and null input must give an empty string,
        // not null.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AppVersion.md5("a"));
        assertEquals("", AppVersion.md5(null));
    }

    @Test
    public void idsWaitForPermissions() {
        // Without granted permissions both getters return null, and a request for exactly
        // AppVersion.PERMISSIONS is left on the activity.
        assertNull(plugin.getUDID());
        assertArrayEquals(AppVersion.PERMISSIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(plugin.getMacAddress());
    }

    @Test
    public void udidHashesImeiElseMac() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(AppVersion.PERMISSIONS);
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setDeviceId("356938035643809");
        assertEquals(udid("356938035643809"), plugin.getUDID());

        // With no device id, the UDID falls back to the MAC address, so both getters must agree on
        // the same stripped value.
        shadowOf(phone).setDeviceId(null);
        WifiManager wifi = activity.getApplicationContext().getSystemService(WifiManager.class);
        WifiInfo info = wifi.getConnectionInfo();
        // The mixed separators check that getMacAddress drops dots as well as colons.
        shadowOf(info).setMacAddress("12:34.56:78:9a:bc");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("123456789abc", plugin.getMacAddress());
        assertEquals(udid("123456789abc"), plugin.getUDID());
    }

    @Test
    public void linksOpenByKind() {
        assertEquals("", plugin.getShowEmail("mailto:help@example.com"));
        // getNextStartedActivity removes the intent it returns, so each check reads the one
        // started by the call just before it. The null at the end shows that fb:page started
        // nothing.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:help@example.com", send.getDataString());

        assertEquals("", plugin.getShowEmail("http://example.com/help"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/help", view.getDataString());

        assertEquals("", plugin.getShowEmail("fb:page"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
