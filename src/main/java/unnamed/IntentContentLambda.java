/*
 * A composable lambda that renders intent content for a screen config, using the composer it is
 * invoked with.
 */
package unnamed;

import android.content.Intent;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntentContentLambda implements Function2 {
    public final int variant;
    public final Intent intent;
    public final ScreenConfig config;

    public IntentContentLambda(Intent intent, ScreenConfig screenConfig, int i, int variant) {
        this.variant = variant;
        this.intent = intent;
        this.config = screenConfig;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same call, so every variant value gives the same output. obj2 is
        // only cast to Integer and is never read, and the flags passed are always
        // interleaveBits(1).
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                CommonUtils2.renderIntentContent(this.intent, this.config, composer, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                CommonUtils2.renderIntentContent(this.intent, this.config, composer2, BarcodeEncoderBase.interleaveBits(1));
                return Unit.INSTANCE;
        }
    }
}
