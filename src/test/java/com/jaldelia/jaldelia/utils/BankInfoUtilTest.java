/*
 * Checks that BankInfoUtil looks up the bank from the leading digits of a card number and gives an
 * empty name when no prefix matches.
 */
package com.jaldelia.jaldelia.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BankInfoUtilTest {

    @Test
    public void bankNameComesFromTheCardBin() {
        assertEquals("中国工商银行", new BankInfoUtil("6222021234567890123").getBankName());
        assertEquals("招商银行", new BankInfoUtil("6225881234567890").getBankName());
    }

    @Test
    public void unknownBinGivesEmptyName() {
        assertEquals("", new BankInfoUtil("1234567890123456").getBankName());
        // Five digits are too few to match any listed prefix.
        assertEquals("", new BankInfoUtil("62220").getBankName());
    }
}
