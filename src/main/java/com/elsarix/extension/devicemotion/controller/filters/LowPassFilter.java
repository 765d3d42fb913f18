/*
 * Smooths sensor readings with an exponential low-pass filter weighted by the time since the
 * previous call; all timing state is static, so every caller shares one clock.
 */
package com.elsarix.extension.devicemotion.controller.filters;

public class LowPassFilter
{
    /**
     * time constant.
     */
    private static final float timeConstant = 0.297f;


    private static float alpha = 0.25f;

    /**
     * timestamp of the current input.
     */
    private static long timestamp = System.nanoTime();

    /**
     * timestamp of the last input.
     */
    private static long timestampLast = System.nanoTime();

    /**
     * delta time in second.
     */
    private static float dt;


    public static void lowPass( float[] input, float[] output )
    {
        timestamp = System.nanoTime();
        dt = (timestamp - timestampLast) / 1000000000.0f;
        timestampLast = timestamp;
        // Longer gaps lower alpha and give more weight to new input: a dt of 0.297 s gives 0.5.
        alpha = timeConstant / (timeConstant + dt);

        for (int i = 0; i < input.length && i < output.length; i++)
        {
            // Output carries the previous filtered value, and alpha sets how much of it survives.
            output[i] = input[i] + alpha * (output[i] - input[i]);
        }
    }
}
