package com.dalratix.av.avcontroller.dialogs;

import com.dalratix.av.avcontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** Demo mode reads its input list from a plist resource: every string of the array, in order. */
@RunWith(RobolectricTestRunner.class)
public class PlistParserTest {

    @Test
    public void demoInputListHoldsEveryStringInOrder() {
        ArrayList inputs = new PlistParser(RuntimeEnvironment.getApplication(), R.xml.input_demo).getArray();

        assertEquals(13, inputs.size());
        assertEquals("HDMI1", inputs.get(0));
        assertEquals("NET RADIO", inputs.get(9));
        assertEquals("Bluetooth", inputs.get(12));
    }
}
