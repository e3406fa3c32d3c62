/*
 * Checks how formatCount scales counts into 万 and 亿 units at one decimal, rounded half up, with a
 * trailing .0 dropped (15500 gives 1.6万, 19600 gives 2万) and the suffix appended.
 */
package com.iqiyi.wow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CountFormatterTest {

    @Test
    public void countsUseTenThousandsAndHundredMillionsRoundedHalfUp() {
        assertEquals("999", CountFormatter.formatCount(999, ""));
        assertEquals("1.6万", CountFormatter.formatCount(15500, ""));
        assertEquals("1万", CountFormatter.formatCount(10400, ""));
        assertEquals("2万", CountFormatter.formatCount(19600, ""));
        // 99999999 is 9999.9999 in 万 units; rounding to one decimal carries it to 10000.0万, which
        // is shown as 1亿.
        assertEquals("1亿", CountFormatter.formatCount(99999999, ""));
        assertEquals("1.5亿次", CountFormatter.formatCount(150000000, "次"));
        assertEquals("-3万", CountFormatter.formatCount(-30000, ""));
    }
}
