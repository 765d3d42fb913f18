/*
 * Sensor listener contract that registers with motion options and unregisters, each call returning
 * a boolean.
 */
package com.elsarix.extension.devicemotion.controller.algorithms;

import android.hardware.SensorEventListener;

import com.elsarix.extension.devicemotion.controller.DeviceMotionOptions;

public interface IAlgorithm extends SensorEventListener
{
    boolean register( DeviceMotionOptions options );

    boolean unregister();
}
