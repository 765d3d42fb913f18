/*
 * Plays two roles chosen by kind: build produces log text, and apply maps a session snapshot.
 * build describes the video config for kind 1 and the MP4 finalization for every other kind. apply
 * creates or updates a snapshot's location and folder for kind 3. Every other kind moves a
 * SCHEDULED or IN_PROGRESS snapshot to READY and returns null in all other cases.
 */
package unnamed;

import com.uxcam.internals.WorkState;
import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

public final class ScreenActionTask implements LogMessage, SessionStateTransform
{

    public final int kind;

    public final Object payload;

    public ScreenActionTask(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final String build()
    {
        int kind = this.kind;
        Object payload = this.payload;
        switch(kind)
        {
            default:
            {
                Mp4Writer mp4Writer = (Mp4Writer) payload;
                StringBuilder builder = new StringBuilder("Writing MP4 header and finalizing video file: ");
                return FileTextUtils.appendFile((File) mp4Writer.outputFile, builder);
            }
            
            case 1:
            {
                ScreenVideoController screenVideoController = (ScreenVideoController) payload;
                VideoConfig videoConfig = screenVideoController.sessionSettings.videoConfig;
                // The frame rate is truncated and raised to at least 1, e.g. 0.5 prints 1fps and
                // 29.97 prints 29fps. A bitrate of 2500000 prints 2500kbps.
                return "[VIDEO_CONFIG] Using session-specific VideoConfig: quality=" + videoConfig.quality + ", " + videoConfig.width + "x" + videoConfig.height + "@" + Math.max(1, (int)videoConfig.frameRate) + "fps, " + videoConfig.bitrate / 1000 + "kbps";
            }
        }
    }

    @Override
    public final SessionState2 apply(SessionState2 snapshot)
    {
        int i = kind;
        Object payload = this.payload;
        switch(i)
        {
            default:
            {
                ((SessionController) payload).getClass();
                // A null snapshot, or one in any other state, yields null rather than the
                // unchanged snapshot.
                if(snapshot != null)
                {
                    WorkState workState = SessionState2.stateOf(snapshot.stateCode);
                    if(workState == WorkState.SCHEDULED || workState == WorkState.IN_PROGRESS)
                    {
                        snapshot.setState(WorkState.READY);
                        return snapshot;
                    }
                }
                return null;
            }
            
            case 3:
            {
                SessionPayload sessionPayload = (SessionPayload) payload;
                String urlPil = sessionPayload.url;
                String storage = sessionPayload.storage;
                String folder = sessionPayload.folder;
                // Without a snapshot, a new one is created from the payload's timestamp and name,
                // and the payload's extras are attached.
                if(snapshot == null)
                {
                    SessionFolder folder2 = new SessionFolder(sessionPayload.timestamp, sessionPayload.name);
                    folder2.setExtras(sessionPayload.extras);
                    snapshot = SessionState2.create(folder2);
                    snapshot.setLocation(storage, urlPil);
                    // The folder is filled only while the snapshot is not finalized and has none,
                    // so an existing folder is never replaced.
                    if(!snapshot.finalized && snapshot.folder == null)
                        snapshot.folder = folder;
                    return snapshot;
                } else
                {
                    snapshot.setLocation(storage, urlPil);
                    if(!snapshot.finalized && snapshot.folder == null)
                        snapshot.folder = folder;
                    return snapshot;
                }
            }
            
        }
        
    }
}
