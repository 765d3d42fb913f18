package app.session2

import android.graphics.Bitmap
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.json.JSONArray
import org.json.JSONObject

/**
 * The base of the events a session records on its timeline (EventStore), and the session SDK's
 * shared helpers (only the members that the built files call).
 */
abstract class SessionEvent {
    companion object {
        /** The process's event timeline. */
        private val eventStore = EventStore()

        @JvmStatic
        fun store(): EventStore = eventStore

        /** One step of a data class's hashCode: (hash + value) * 31. */
        @JvmStatic
        fun combineHash(value: Int, hash: Int): Int = (hash + Integer.hashCode(value)) * 31

        /** The occlusion changes of a timeline, by screen: each change's time, action and rule. */
        @JvmStatic
        fun buildOcclusionsJson(changes: List<OcclusionStateChanged>): JSONObject {
            val byScreen = JSONObject()
            for (change in changes) {
                val screen = change.screenName ?: "unknown"
                val list = byScreen.optJSONArray(screen) ?: JSONArray().also { byScreen.put(screen, it) }
                list.put(JSONObject()
                    .put("t", TimelineUtils.microsToSeconds(change.rawSessionTimeUs))
                    .put("action", change.action.name)
                    .put("type", change.type)
                    .put("source", change.source)
                    .put("target", change.target)
                    .put("exclusions", JSONArray(TimelineUtils.nonBlankStrings(change))))
            }
            return byScreen
        }

        /** A frame as the encoder takes it: interleaved RGB, three ints a pixel. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): Picture {
            val width = bitmap.width
            val height = bitmap.height
            val argb = IntArray(width * height)
            bitmap.getPixels(argb, 0, width, 0, 0, width, height)
            val picture = Picture.create(width, height, ColorSpace.RGB)
            val rgb = picture.getPlaneData(0)
            for (i in argb.indices) {
                rgb[i * 3] = (argb[i] shr 16) and 0xff
                rgb[i * 3 + 1] = (argb[i] shr 8) and 0xff
                rgb[i * 3 + 2] = argb[i] and 0xff
            }
            return picture
        }
    }
}
