/*
 * Checks home's routing: each test fakes a Wi-Fi address, builds home, and reads ipId and the
 * screen each icon starts. A 192.168.1.x address gives ipId 2 and the plain flight screens;
 * 192.168.199.x gives ipId 1 and the Ijk ones.
 */
package com.dalritix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenvevan.R;
import com.zenvevan.utils.FileManageSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes four octets; each is cast to a byte, so 192 becomes -64, which InetAddress reads back
     * as 192.
     */
    private MainActivity startOnWifi(int... address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) address[0], (byte) address[1],
                (byte) address[2], (byte) address[3]}));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Class<?> classOf(android.content.Intent intent) {
        try {
            // null when the tap started nothing, so a test comparing with a class then fails.
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped as an AssertionError so a bad class name fails the test without a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Class<?> click(Activity home, int id) {
        home.findViewById(id).performClick();
        // Returns the class of the screen the tap started.
        return classOf(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void startCreatesFoldersAndEachIconOpensItsScreen() throws Exception {
        // Checked before home is built, so the photo and video folders come from application
        // start.
        assertTrue(new File(FileManageSys.get_snapshot_path()).isDirectory());
        assertTrue(new File(FileManageSys.get_record_path()).isDirectory());

        MainActivity home = startOnWifi(192, 168, 1, 20);
        assertEquals(2, MainActivity.ipId);
        assertEquals(SettingActivity.class, click(home, R.id.main_setting));
        assertEquals(HelpFreeActivity.class, click(home, R.id.iv_help));
        assertEquals(FreeFlyActivity.class, click(home, R.id.iv_free));
        assertEquals(CustomActivity.class, click(home, R.id.iv_chergo));
        assertEquals(FilesActivity.class, click(home, R.id.iv_folder));
    }

    @Test
    public void rtspNetworkOpensTheIjkFlightScreens() throws Exception {
        MainActivity home = startOnWifi(192, 168, 199, 20);
        assertEquals(1, MainActivity.ipId);
        assertEquals(IjkFreeFlyActivity.class, click(home, R.id.iv_free));
        assertEquals(IjkCustomActivity.class, click(home, R.id.iv_chergo));
    }
}
