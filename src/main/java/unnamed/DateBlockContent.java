/*
 * Compose lambda that draws a sample date question. It builds one paragraph block that reads
 * "Choose date" and wraps it in a question model. It then passes that model, with a remembered
 * answer callback, to DatePickerQuestion. A single stateless instance is shared, and Compose calls
 * it with a Composer and change flags.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import io.intercom.android.sdk.blocks.lib.BlockType;
import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DateBlockContent implements Function2 {
    public static final DateBlockContent INSTANCE = new DateBlockContent();

    @Override
    public final Object invoke(Object composer, Object integer) {
        // When the low two bits of the flags equal 2, no inputs changed. If the composer also
        // allows skipping, the whole body is skipped.
        if ((((Number) integer).intValue() & 3) == 2 && ((Composer) composer).getSkipping()) {
            ((Composer) composer).skipToGroupEnd();
        } else {
            Block.Builder builder = new Block.Builder();
            builder.m(BlockType.PARAGRAPH.getSerializedName());
            builder.i("Choose date");
            List blocks = BlockListFactory.listOf(builder);
            io.intercom.android.sdk.survey.model.a dateQuestionModel = new io.intercom.android.sdk.survey.model.a("123", blocks, true);
            ((Composer) composer).startReplaceGroup(1421049945);
            // Callback is created once and then reused from the composition
            Object remembered = ((Composer) composer).rememberedValue();
            // EMPTY means nothing is stored in this slot yet, which happens on the first
            // composition.
            if (remembered == ComposerSentinel.EMPTY) {
                remembered = new DispatchFunction(7);
                ((Composer) composer).updateRememberedValue(remembered);
            }
            Function1 onAnswer = (Function1) remembered;
            ((Composer) composer).endReplaceGroup();
            // 0x15 is binary 10101, which marks parameters 0, 2 and 4 (the null ones) as
            // defaulted.
            SurveyDatePickerComposables.DatePickerQuestion(null, dateQuestionModel, null, onAnswer, null, (Composer) composer, 3072, 0x15);
        }
        return Unit.INSTANCE;
    }
}
