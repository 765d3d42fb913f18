package com.uxcam.screenshot.ai;

import Tf.c_2;

import android.content.Context;
import android.graphics.Bitmap;

import com.uxcam.screenshot.model.MLKitLanguage;

public interface AITextOcclusionEngine {
    void initialize(Context context);
    /**
     * Results arrive through the onSuccess or onError callbacks, not a return value.
     */
    void detectTextBoundingBoxes(Bitmap bitmap, MLKitLanguage language, c_2 onSuccess, c_2 onError);
}
