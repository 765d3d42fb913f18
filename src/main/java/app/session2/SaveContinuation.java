/*
 * Holds state for resuming SessionUploadExecutor.uploadFile, with fields for source, target, file
 * and config. invokeSuspend saves the resumed value in result, sets label's sign bit, and calls
 * uploadFile again with four nulls and this object, so the resumed call must read its state from
 * these fields.
 */
package app.session2;

import com.uxcam.internals.MediaType2;

import java.io.File;

public final class SaveContinuation extends Lf.c_2 {
    public SessionUploadExecutor owner;
    public Object source;
    public Object target;
    public File file;
    public MediaType2 config;
    public Object result;
    public int label;
    public final SessionUploadExecutor receiver;

    public SaveContinuation(SessionUploadExecutor sessionUploadExecutor, Lf.c_2 continuation) {
        super(continuation);
        this.receiver = sessionUploadExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.uploadFile(null, null, null, null, this);
    }
}
