/*
 * Runs two independent checks with no device behind them. AboutApp is started after Robolectric's
 * WifiManager shadow is given a connection address and a DHCP netmask, and its list rows are read
 * by position. Analytics is started and its switch is turned off, and a second Analytics instance
 * must then show the stored choice.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.Switch;

import com.dalratix.av.avcontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen lists the app and Wi-Fi facts; the analytics screen stores the opt-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void aboutListsVersionAndWifiAddress() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the mask as a little-endian int, so the low byte 0xFF is the first octet
        // and row 6 reads 255.0.0.0.
        dhcp.netmask = 0x000000FF;
        shadowOf(wifi).setDhcpInfo(dhcp);

        AboutApp about = Robolectric.setupActivity(AboutApp.class);
        ListView list = (ListView) about.findViewById(R.id.listView_appinfo);

        // Each row is a map with "title" and "value" keys: row 0 is the version, and rows 5 and 6
        // are the Wi-Fi address and netmask.
        Map version = (Map) list.getAdapter().getItem(0);
        assertEquals(about.getString(R.string.text_app_version), version.get("title"));
        assertEquals("1.0", version.get("value"));
        Map ip = (Map) list.getAdapter().getItem(5);
        assertEquals(about.getString(R.string.text_ip_address), ip.get("title"));
        assertEquals("127.0.0.2", ip.get("value"));
        assertEquals("255.0.0.0", ((Map) list.getAdapter().getItem(6)).get("value"));
    }

    @Test
    public void analyticsSwitchStoresTheOptOutAndShowsItAgain() {
        ActivityController<Analytics> controller = Robolectric.buildActivity(Analytics.class).setup();
        Analytics analytics = controller.get();
        Switch toggle = (Switch) analytics.findViewById(R.id.switch_analytics);
        // With no opt-out stored yet, the switch starts on.
        assertTrue(toggle.isChecked());

        // Turning the switch off must write key_optout=true to file_analytics at once, before any
        // lifecycle change of the activity.
        toggle.setChecked(false);
        assertTrue(analytics.getSharedPreferences("file_analytics", Context.MODE_PRIVATE).getBoolean("key_optout", false));

        // A new activity reads that preference back, so its switch starts off.
        Analytics again = Robolectric.setupActivity(Analytics.class);
        assertFalse(((Switch) again.findViewById(R.id.switch_analytics)).isChecked());
    }
}
