package com.talrera.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.talrera.wetool.utils.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndSignHelpersTest {

    @Test
    public void activationSignAndPasswordsAreStable() {
        // HomeActivity signs the activation with md5(md5(imei + salt) + key).
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.encode("abc"));
        // The server compares the encrypted passwords, so one password always gives one text.
        assertEquals(DES.encryptDES("secret1"), DES.encryptDES("secret1"));
        assertNotEquals(DES.encryptDES("secret1"), DES.encryptDES("secret2"));
        assertEquals("", StrUtils.getShalStr(null));
    }
}
