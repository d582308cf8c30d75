/*
 * Runs one Robolectric test on a landscape xlarge screen. It finds the BD player through search
 * and opens Tablet_BD_Main, then waits for the first request to reach standIn. After that it
 * clicks two buttons, waits for each key code to appear in standIn's key log, and checks both
 * entries in a single read.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalratix.av.avcontroller.ReceiverScreens.search;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * The tablet BD player screen against the stand-in BD player: the screen's own transport bar and
 * the remote fragment's keys reach the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletBdRemoteTest extends OnStandIn {

    @Test
    public void transportBarAndRemoteKeysReachThePlayer() throws Exception {
        search(app, standIn, true, ReceiverScreens::waitFor);

        Tablet_BD_Main screen = Robolectric.buildActivity(Tablet_BD_Main.class).setup().get();
        // Waits until the screen has sent at least one request, so the clicks below are made only
        // after it has reached the player.
        waitFor(() -> !standIn.bdRequests().isEmpty());

        screen.findViewById(R.id.btn_playcontent_play).performClick();
        // Each click waits for its own code, so the log already holds both codes when it is read
        // once below.
        waitFor(() -> standIn.bdKeys().toString().contains("7C82"));
        screen.findViewById(R.id.btn_bdp_home).performClick();
        waitFor(() -> standIn.bdKeys().toString().contains("7CEF"));

        String keys = standIn.bdKeys().toString();
        assertTrue(keys, keys.contains("7C82 Play"));
        assertTrue(keys, keys.contains("7CEF Home"));
    }
}
