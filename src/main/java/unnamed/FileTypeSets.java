/*
 * Holds one shared set containing the video, audio and PDF file types.
 */
package unnamed;

import io.intercom.android.sdk.m5.conversation.ui.components.row.FileType;

import java.util.Set;

public abstract class FileTypeSets {

    public static final Set mediaTypes = ArrayExtensions.toSet(new FileType[]{FileType.VIDEO, FileType.AUDIO, FileType.PDF});
}
