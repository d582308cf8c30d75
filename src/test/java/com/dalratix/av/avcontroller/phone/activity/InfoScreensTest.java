/*
 * Three info activities are started with Robolectric and their displayed text is compared with its
 * source. The licence is compared with the bundled asset read as UTF-8, and the policy and help
 * screens with their string resources, found by walking the view tree. textsOf collects the text
 * of every TextView under a view, depth first, so a string counts as shown only if it equals one
 * whole TextView's text.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The licence, policy and help screens open and show their content. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void licenceShowsTheBundledText() throws Exception {
        License license = Robolectric.setupActivity(License.class);
        String text = ((TextView) license.findViewById(R.id.textView_license)).getText().toString();
        // The comparison is exact, so any difference between the asset and the loaded text,
        // whitespace included, fails the test.
        try (InputStream in = license.getAssets().open("googleplayservices-License.txt")) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), text);
        }
    }

    @Test
    public void policyAndHelpShowTheirText() {
        Policy policy = Robolectric.setupActivity(Policy.class);
        assertTrue(textsOf(policy.getWindow().getDecorView()).contains(policy.getString(R.string.text_policy_body)));
        Help help = Robolectric.setupActivity(Help.class);
        View scroll = help.findViewById(R.id.scrollview_help);
        // isShown also needs every ancestor to be visible, so a hidden help scroll view fails here
        // before its texts are searched.
        assertTrue(scroll.isShown());
        assertTrue(textsOf(scroll).contains(help.getString(R.string.text_help_body)));
    }

    private static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView is treated as a leaf; other ViewGroups are walked, and views that are neither
        // add nothing. For example, a layout holding TextView "A" and a frame with TextView "B"
        // yields ["A", "B"].
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
