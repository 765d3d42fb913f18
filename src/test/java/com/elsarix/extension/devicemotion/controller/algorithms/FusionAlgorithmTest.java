/*
 * Checks two static helpers of FusionAlgorithm under Robolectric: fuse blends two angles weighted
 * 0.98 to 0.02, going the short way round the ±π wrap, and matrixFromOrientation builds a rotation
 * matrix that SensorManager.getOrientation turns back into the same three angles.
 */
package com.elsarix.extension.devicemotion.controller.algorithms;

import static org.junit.Assert.assertEquals;

import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusionAlgorithmTest
{
    @Test
    public void anglesMeanTheShortWayRoundAndRebuildTheirMatrix()
    {
        assertEquals(0.98f * 0.5f + 0.02f * 0.1f, FusionAlgorithm.fuse(0.5f, 0.1f), 1e-6);
        // The plain weighted mean of 3.1 and -3.1 would be 2.976, about 0.17 from π. Going round
        // the wrap treats -3.1 as 3.183 and gives about 3.102, which is inside the 0.08 tolerance.
        // The reversed pair gives about -3.102.
        assertEquals(Math.PI, Math.abs(FusionAlgorithm.fuse(3.1f, -3.1f)), 0.08);
        assertEquals(Math.PI, Math.abs(FusionAlgorithm.fuse(-3.1f, 3.1f)), 0.08);

        float[] angles = {0.3f, 0.2f, -0.4f};
        float[] back = new float[3];
        SensorManager.getOrientation(FusionAlgorithm.matrixFromOrientation(angles), back);
        for (int i = 0; i < 3; i++) assertEquals(angles[i], back[i], 1e-5);
    }
}
