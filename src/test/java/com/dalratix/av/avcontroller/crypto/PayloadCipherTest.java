package com.dalratix.av.avcontroller.crypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Without a key, encrypting a secure request body ends in the cipher's own error status. */
@RunWith(RobolectricTestRunner.class)
public class PayloadCipherTest {

    @Test
    public void encryptWithoutKeyReportsErrorInsteadOfThrowing() {
        PayloadCipher cipher = new PayloadCipher();
        assertNull(cipher.encrypt("{\"zone\":\"main\"}"));
        assertEquals(-8, cipher.getErrorCode());
    }
}
