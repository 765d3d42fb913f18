/*
 * Function1 whose variant number, fixed at construction, picks one of many unrelated one-argument
 * mappings: integer negation, error text from JSON, result unwrapping, path canonicalization,
 * debug logging, callback fan-out, and enum-to-string and string-to-enum conversions for survey
 * settings. Any variant without its own case, including negatives and values above 28, falls to
 * the schedule parse from a string.
 */
package unnamed;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.maps.mapbox_maps.GestureController;
import com.brimelio.surveys.SurveyAppearancePosition;
import com.brimelio.surveys.SurveyAppearanceWidgetType;
import com.brimelio.surveys.SurveyMatchType;
import com.brimelio.surveys.SurveyQuestionType;
import com.brimelio.surveys.SurveyRatingDisplayType;
import com.brimelio.surveys.SurveySchedule;

import io.customer.messaginginapp.gist.presentation.GistModalActivity;
import io.customer.messaginginapp.state.InAppMessagingState;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueMapper2 implements Function1 {
    // Selects which mapping this instance performs
    public final int variant;

    public ValueMapper2(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1) {
        switch(this.variant) {
            case 0:
                // Variants 0 and 4 both negate; Integer.MIN_VALUE negates to itself because of
                // overflow.
                return -((Integer) p1).intValue();
            case 1: {
                // Fallback text when the element is neither a primitive nor an object with a
                // message key, such as a JSON array or a JSON null.
                String message = "Something went wrong";
                JsonElement element = (JsonElement) p1;
                if (element.isJsonPrimitive()) {
                    message = element.getAsString();
                } else if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject.has("message")) {
                        // If message holds a nested object, getAsString throws instead of using
                        // the fallback.
                        message = jsonObject.get("message").getAsString();
                    }
                }
                return message;
            }
            case 2:
                // A null argument throws NullPointerException before the holder's value is read.
                p1.getClass();
                return ((ResultHolder) p1).value;
            case 3:
                // Acts as a checked cast: the argument comes back only when it is a ResultSuccess,
                // otherwise null.
                return p1 instanceof ResultSuccess ? (ResultSuccess) p1 : null;
            case 4:
                return -((Integer) p1).intValue();
            case 5:
                p1.getClass();
                return Unit.INSTANCE;
            case 6: {
                File file = (File) p1;
                file.getClass();
                String absolutePath;
                try {
                    // The canonical form resolves . and .. segments and, where the file system
                    // allows, symbolic links, so two spellings of one path give the same string.
                    absolutePath = file.getCanonicalFile().getAbsolutePath();
                } catch (IOException e) {
                    // The IOException propagates unchanged and unwrapped even though invoke
                    // declares no checked exceptions.
                    throw sneakyThrow(e);
                }
                return new SuspendingCounter(absolutePath);
            }
            case 7:
                if (Logger4.isLoggable(3, "")) {
                    Log.d("", "setTorchIfRequired: torch control completed");
                }
                return Unit.INSTANCE;
            case 8:
                if (Logger4.isLoggable(3, "")) {
                    Log.d("", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed");
                }
                return Unit.INSTANCE;
            case 9:
                ProcessorHelper.process((ProcessorState) p1, 0);
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                return Unit.INSTANCE;
            case 12:
                return GestureController.f((Result) p1);
            case 13:
                return GestureController.e((Result) p1);
            case 14:
                return GestureController.a((Result) p1);
            case 15:
                return GestureController.d((Result) p1);
            case 16:
                return GistModalActivity.t((InAppMessagingState) p1);
            case 17:
                // Runs under the registry lock; size is read once before the loop, so each
                // callback present at that point runs once, in index order, with the same
                // argument.
                synchronized (ListenerRegistry2.lock) {
                    List callbacks = ListenerRegistry2.callbacks;
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((Function1) callbacks.get(i)).invoke(p1);
                    }
                }
                return Unit.INSTANCE;
            // From here on the cases come in pairs: even variants turn a survey enum into its
            // string value, and odd variants plus default parse a string back through the enum
            // companion's fromValue.
            case 18:
                ((SurveyAppearancePosition) p1).getClass();
                return ((SurveyAppearancePosition) p1).getValue();
            case 19:
                ((String) p1).getClass();
                return SurveyAppearancePosition.Companion.fromValue((String) p1);
            case 20:
                ((SurveyAppearanceWidgetType) p1).getClass();
                return ((SurveyAppearanceWidgetType) p1).getValue();
            case 21:
                ((String) p1).getClass();
                return SurveyAppearanceWidgetType.Companion.fromValue((String) p1);
            case 22:
                ((SurveyMatchType) p1).getClass();
                return ((SurveyMatchType) p1).getValue();
            case 23:
                ((String) p1).getClass();
                return SurveyMatchType.Companion.fromValue((String) p1);
            case 24:
                ((SurveyQuestionType) p1).getClass();
                return ((SurveyQuestionType) p1).getValue();
            case 25:
                ((String) p1).getClass();
                return SurveyQuestionType.Companion.fromValue((String) p1);
            case 26:
                ((SurveyRatingDisplayType) p1).getClass();
                return ((SurveyRatingDisplayType) p1).getValue();
            case 27:
                ((String) p1).getClass();
                return SurveyRatingDisplayType.Companion.fromValue((String) p1);
            case 28:
                ((SurveySchedule) p1).getClass();
                return ((SurveySchedule) p1).getValue();
            default:
                ((String) p1).getClass();
                return SurveySchedule.Companion.fromValue((String) p1);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable
        // escapes as is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
