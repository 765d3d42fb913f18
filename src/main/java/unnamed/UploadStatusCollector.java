/*
 * Flow collector that turns each upload status into UI state. An error sets the error state to
 * TRUE paired with its message, and loaded and selected statuses store their payloads in the
 * matching states. A max-files status shows a short snackbar. An unknown status is reported, and
 * emit then returns null instead of Unit.
 */
package unnamed;

import android.content.Context;

import androidx.compose.material3.SnackbarDuration;

import com.talravel.android.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UploadStatusCollector implements CoroutineScope2 {
    public final Context context;
    public final SnackbarController snackbarHostState;
    public final BooleanState errorState;
    public final BooleanState loadedState;
    public final BooleanState selectedState;

    public UploadStatusCollector(Context context, SnackbarController snackbarHostState, BooleanState errorState, BooleanState loadedState, BooleanState selectedState) {
        this.context = context;
        this.snackbarHostState = snackbarHostState;
        this.errorState = errorState;
        this.loadedState = loadedState;
        this.selectedState = selectedState;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        UploadStatus status = (UploadStatus) value;
        if (status instanceof ErrorStatus) {
            Pair2 errorPair = new Pair2(Boolean.TRUE, ((ErrorStatus) status).message);
            errorState.setValue(errorPair);
        } else if (status instanceof LoadedStatus) {
            LoadedPayload payload = ((LoadedStatus) status).payload;
            loadedState.setValue(payload);
        } else if (status instanceof SelectedStatus) {
            io.intercom.android.sdk.models.j selected = ((SelectedStatus) status).selected;
            selectedState.setValue(selected);
        } else if (status instanceof MaxFilesStatus) {
            ResourceTemplate template = ResourceTemplate.of(R.string.intercom_upload_max_files_allowed, context);
            // The limit placeholder is filled with the fixed value 10, so the message always names
            // ten files.
            template.bind(String.valueOf(10), "limit");
            String message = template.build().toString();
            Object result = SnackbarController.showSnackbarDefault(snackbarHostState, message, null, SnackbarDuration.Short, continuation, 6);
            // If the snackbar call suspends, the COROUTINE_SUSPENDED marker is returned so that
            // emit resumes later. Otherwise the branch falls through and returns Unit.
            if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            ErrorReporter.report();
            return null;
        }
        return Unit.INSTANCE;
    }
}
