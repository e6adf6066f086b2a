/*
 * Checks that BCrypt.hashpw, with a salt made by jBCrypt, is repeatable and that jBCrypt's checkpw
 * accepts only the same password.
 */
package com.jaldelia.jaldelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BCryptTest {

    @Test
    public void hashWithServerSaltChecksOnlyTheSamePassword() {
        // Cost 4 is the lowest jBCrypt accepts, which keeps the test fast.
        String salt = org.mindrot.jbcrypt.BCrypt.gensalt(4);
        String hash = BCrypt.hashpw("123456", salt);
        assertTrue(hash.startsWith(salt));
        assertEquals(hash, BCrypt.hashpw("123456", salt));
        assertTrue(org.mindrot.jbcrypt.BCrypt.checkpw("123456", hash));
        assertFalse(org.mindrot.jbcrypt.BCrypt.checkpw("1234567", hash));
    }
}
