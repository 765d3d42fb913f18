/*
 * Wraps an input connection so that content committed by an input method, such as an image,
 * reaches the host's AppCompatEditText as a content-info payload. When that path does not take the
 * content, the call falls back to the wrapped connection.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final EditorHostView host;

    public ContentCommitConnection(InputConnection inputConnection, EditorHostView editorHostView) {
        // Passing false makes the wrapper non-mutable, so its target connection cannot be swapped
        // later.
        super(inputConnection, false);
        this.host = editorHostView;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags,
                                 Bundle bundle) {
        PlatformBridge2 bridge = inputContentInfo == null ? null
                : new PlatformBridge2(10, new ContentInfoHolder(inputContentInfo));
        AppCompatEditText editText = (AppCompatEditText) this.host.view;
        Bundle extras = bundle;
        // Bit 1 is the read-URI-permission grant flag, and the permission is requested before the
        // content URI is passed on to the editor.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) ((ContentInfoHolder) bridge.target).contentInfo).requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                // If the request fails, nothing is inserted here and the original arguments go to
                // the wrapped connection instead.
                return super.commitContent(inputContentInfo, flags, bundle);
            }
            InputContentInfo permittedInfo = (InputContentInfo) ((ContentInfoHolder) bridge.target).contentInfo;
            // Copies the caller's bundle, or starts an empty one, so the added extra never changes
            // the bundle that was passed in.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", permittedInfo);
        }
        InputContentInfo contentInfo = (InputContentInfo) ((ContentInfoHolder) bridge.target).contentInfo;
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        ContentInfoBuilder contentInfoBuilder;
        // From API 31 on, a platform-backed builder is used; below that, the compat builder's clip
        // and flags fields are set directly, with the same value 2 on both paths.
        if (Build.VERSION.SDK_INT >= 31) {
            contentInfoBuilder = new ContentInfoBuilderApi31(clipData, 2);
        } else {
            ContentInfoBuilderApi29 compatBuilder = new ContentInfoBuilderApi29();
            contentInfoBuilder = compatBuilder;
            compatBuilder.clip = clipData;
            compatBuilder.flags = 2;
        }
        contentInfoBuilder.setLinkUri(contentInfo.getLinkUri());
        contentInfoBuilder.setExtras(extras);
        // A null result from setContent is treated as handled and returns true without calling the
        // wrapped connection; any other result passes the original arguments on to it.
        return TintHelper.setContent(editText, contentInfoBuilder.build()) == null || super.commitContent(inputContentInfo, flags, bundle);
    }
}
