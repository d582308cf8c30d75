package com.dalratix.av.avcontroller.tablet.activity;

import android.view.View;
import android.widget.TextView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalratix.av.avcontroller.ReceiverScreens.search;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own music on the tablet: once the receiver reports its server input (told from the
 * connection check's thread), the list panel opens in full, the page shows the play keys the server
 * input offers (the receiver was on HDMI1 before) and the local media server plays to the receiver's
 * renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletPushCastTest extends OnStandIn {

    public TabletPushCastTest() {
        // The phone-music button shows only for units of this generation.
        super("11.0");
    }

    @Test
    public void phoneMusicButtonOpensTheListShowsThePlayKeysAndAimsTheMediaServerAtTheRenderer() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        search(app, standIn, false, ReceiverScreens::waitFor);
        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.title_main);
        waitRunningTimers(() -> title.getText().length() > 0 && AppSettings.hasAndroidButton());

        screen.findViewById(R.id.btn_main_android).performClick();
        waitRunningTimers(() -> screen.mediaServiceStarted && screen.listContainer.getWidth() == screen.listWidth);
        assertEquals(screen.listWidth, screen.listContainer.getWidth());
        for (int key : new int[] {R.id.btn_playcontent_rew, R.id.btn_playcontent_play, R.id.btn_playcontent_pause,
                R.id.btn_playcontent_stop, R.id.btn_playcontent_ff}) {
            assertEquals(View.VISIBLE, screen.findViewById(key).getVisibility());
        }
        assertEquals(standIn.address(), MediaHttpService.playbackQueue.getClientAddress());
        screen.mediaHttpService.stopServer();
    }
}
