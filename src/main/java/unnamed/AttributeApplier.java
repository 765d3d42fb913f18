/*
 * Copies location-puck styling attributes from a TypedArray into the PuckOptions passed to invoke,
 * using fixed defaults where an attribute is absent. It returns Unit so that it can serve as a
 * Kotlin one-argument function.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Color;

import com.mapbox.maps.plugin.PuckBearing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AttributeApplier extends LambdaBase
        implements Function1 {

    public final TypedArray array;
    public final float density;
    public final boolean enabled;

    public AttributeApplier(TypedArray array, float density,
                            boolean enabled) {
        super(1);
        this.array = array;
        this.density = density;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        PuckOptions options = (PuckOptions) obj;
        // Fails fast with NullPointerException when no options object is passed.
        options.getClass();
        TypedArray array = this.array;
        options.showAccuracy = array.getBoolean(52, false);
        options.showBearing = array.getBoolean(94, false);
        options.accuracyColor = array.getColor(93, Color.parseColor("#4A90E2"));
        // The default radius is 10 scaled by density; at density 2.0 it becomes 20.0.
        options.accuracyRadius = array.getDimension(95, 10.0F * this.density);
        options.pulsing = array.getBoolean(96, false);
        options.pulseColor = array.getColor(51, Color.parseColor("#4d89cff0"));
        options.pulseSecondaryColor = array.getColor(50, Color.parseColor("#4d89cff0"));
        options.imageName = array.getString(53);
        options.shadowImageName = array.getString(54);
        options.enabled = this.enabled;
        // The stored integer is used as an ordinal into PuckBearing.values(), so it must lie
        // within that enum's range; when the attribute is absent, the first constant is chosen.
        options.bearing = PuckBearing.values()[array.getInt(91, 0)];
        options.modelName = array.getString(97);
        return Unit.INSTANCE;
    }
}
