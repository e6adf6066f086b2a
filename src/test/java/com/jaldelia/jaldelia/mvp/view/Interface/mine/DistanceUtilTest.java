/*
 * Checks that DistanceUtil.GetLongDistance returns metres from longitude/latitude pairs, and
 * exactly zero for identical points.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceUtilTest {

    @Test
    public void legLengthIsInMetres() {
        // 赤道上经度相差 0.01 度约 1113 米；同一点为 0
        assertEquals(1113.2, DistanceUtil.GetLongDistance(116.00, 0, 116.01, 0), 0.5);
        assertEquals(0, DistanceUtil.GetLongDistance(116.4, 39.9, 116.4, 39.9), 0.0);
    }
}
