/*
 * Checks that FetchDirection.fromValue maps 0 to BEFORE and every other int, negatives included,
 * to AFTER, and that AFTER's value of 1 round-trips.
 */
package com.netflix.android.api.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FetchDirectionTest {
    @Test
    public void zeroIsBeforeAndEveryOtherValueAfter() {
        assertEquals(FetchDirection.BEFORE, FetchDirection.fromValue(0));
        assertEquals(FetchDirection.AFTER, FetchDirection.fromValue(1));
        assertEquals(FetchDirection.AFTER, FetchDirection.fromValue(-3));
        assertEquals(1, FetchDirection.fromValue(FetchDirection.AFTER.getValue()).getValue());
    }
}
