package com.dalratix.av.avcontroller.tablet;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Tablet layout scaling, a job only the tablet screens carry: once the tablet type is saved as
 * applied, the screen reads 1280 dp wide in landscape, and restoring gives the old density back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-xlarge-land")
public class TabletDensityTest {

    @Test
    public void appliedTabletTypeScalesToTabletWidthAndRestores() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float original = dm.density;
        assertEquals(2, TabletDisplayUtils.getTabletType(activity));

        TabletDisplayUtils.saveTabletType(activity, true);
        assertEquals(1, TabletDisplayUtils.getTabletType(activity));
        TabletDisplayUtils.applyTabletDensity(activity, resources);
        assertEquals(1.5f, dm.density, 0.0001f);
        assertEquals(1280f, dm.widthPixels / dm.density, 0.01f);
        assertEquals((int) (dm.density * 160), dm.densityDpi);

        TabletDisplayUtils.saveTabletType(activity, false);
        TabletDisplayUtils.restoreDensity(activity);
        assertEquals(2, TabletDisplayUtils.getTabletType(activity));
        assertEquals(original, resources.getDisplayMetrics().density, 0.0001f);
    }
}
