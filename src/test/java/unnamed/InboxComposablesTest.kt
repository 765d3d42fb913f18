/*
 * Renders the inbox composable against a local server holding one templated message, taps its
 * bell, and reads the opened sheet through the semantics tree. A second test checks the branding
 * parsers on their own. Rendering happens asynchronously, so each wait loops up to 30 times;
 * whenever the expected state is missing it settles and sleeps 100 ms, which caps a wait at about
 * three seconds plus settling.
 */
package unnamed

import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.talravel.android.start.InboxStart
import io.customer.messaginginapp.ModuleMessagingInApp
import io.customer.server.CdpApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxComposablesTest {
    private val server = CdpApiServer()

    @After
    fun stop() = server.stop()

    /**
     * Collects a node's content descriptions and text, then its children's depth-first, so labels
     * come out in tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.ContentDescription), node.config.getOrNull(SemanticsProperties.Text))
            .flatten().map { it.toString() } + node.children.flatMap { texts(it) }

    /** The Compose roots of the app's windows: the screen, and the sheet over it while open. */
    private fun roots() = InboxStart.roots().filter { (it as View).isAttachedToWindow }

    private fun settle() = InboxStart.settle()

    @Test
    fun theBellCountsTheUnreadMessagesAndItsSheetListsThemAndMarksThemOpened() {
        // Keeps the server address only up to its first slash, as the host.
        val host = server.start().substringBefore('/')
        // The template's single text node fills in the message's city property, which is why
        // "Lisbon" is expected in the sheet.
        server.inboxTemplates.put("offer", JSONArray().put(JSONObject("""{"version":"1","root":{"type":"Text","text":"{{city}}"}}""")))
        server.inboxBranding = JSONObject("""{"inboxChrome":{"floatingIcon":{"background":"#0D47A1"}}}""")
        server.inboxMessages["ada"] = JSONArray().put(JSONObject().put("queueId", "q-1").put("type", "offer")
            .put("sentAt", Instant.now().minusSeconds(600).toString()).put("properties", JSONObject().put("city", "Lisbon")))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Shared singletons are cleared before the module is initialised with this server's host
        // and user.
        SDKComponent.singletons.clear()
        ModuleMessagingInApp.initialize(activity.application, host, null).setUserId("ada")
        val view = ComposeView(activity)
        view.setContent { InboxComposablesKt.showInbox(Modifier, emptyMap<Any, Any>(), currentComposer, 0) }
        activity.setContentView(view)
        val screen = { roots().first().semanticsOwner.rootSemanticsNode }
        // Polls until the screen root has any text.
        repeat(30) { if (texts(screen()).isEmpty()) { settle(); Thread.sleep(100) } }
        assertEquals(listOf("Inbox, 1 unread"), texts(screen()))

        fun find(node: SemanticsNode): SemanticsNode? =
            if (SemanticsActions.OnClick in node.config) node else node.children.firstNotNullOfOrNull { find(it) }
        find(screen())!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Waits for a second root, the sheet, and for a metric to reach the server.
        repeat(30) { if (roots().size < 2 || server.inboxMetrics.isEmpty()) { settle(); Thread.sleep(100) } }
        settle()
        assertTrue(texts(roots()[1].semanticsOwner.rootSemanticsNode).containsAll(listOf("Lisbon", "10 minutes ago")))
        // Opening the sheet sends exactly one opened metric, tagged with the message's queue id
        // and the user.
        assertEquals("""{"queueId":"q-1","metric":"opened","userId":"ada"}""", server.inboxMetrics.single().toString())
        // Once the message is opened, the bell's label loses its unread count.
        assertEquals(listOf("Inbox"), texts(screen()))
    }

    @Test
    fun brandingColoursAndFontSizesParseOrFallBack() {
        // Surrounding spaces are trimmed, and six digits mean full opacity.
        assertEquals(Color(0xFFFF8800).value.toLong(), InboxComposablesKt.parseHexColor(" #FF8800 "))
        // eight digits are RRGGBBAA
        assertEquals(Color(0x44112233).value.toLong(), InboxComposablesKt.parseHexColor("11223344"))
        // Five digits give null, and so does a non-hex digit below.
        assertNull(InboxComposablesKt.parseHexColor("#FF880"))
        assertNull(InboxComposablesKt.parseHexColor("#GG8800"))
        // a packed TextUnit: the size's float bits below the unit
        assertEquals(12f, Float.fromBits(InboxComposablesKt.parseFontSize(mapOf("fontSize" to " 12px"))!!.toInt()))
        // A numeric 0 instead of text gives null.
        assertNull(InboxComposablesKt.parseFontSize(mapOf("fontSize" to 0)))
        assertEquals("#0D47A1", InboxComposablesKt.lookupNestedString("floatingIcon", "background", mapOf("floatingIcon" to mapOf("background" to "#0D47A1"))))
        // A non-string value at the nested path gives null.
        assertNull(InboxComposablesKt.lookupNestedString("floatingIcon", "background", mapOf("floatingIcon" to mapOf("background" to 5))))
    }
}
