package io.customer.messaginginapp.inbox

import io.customer.messaginginapp.gist.data.model.InboxMessage
import io.customer.messaginginapp.inbox.data.Branding
import io.customer.messaginginapp.inbox.data.InboxFetchOutcome
import io.customer.messaginginapp.inbox.data.InboxFetchOutcomeKt
import io.customer.messaginginapp.inbox.data.InboxVisibility
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Instant
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stand-in for the Customer.io in-app module's visual inbox (the SDK is not served): it fetches the
 * inbox's templates and branding, then the user's messages, from the inbox API at
 * `https://[apiHost]/api/v1/` and reports each message opened, deleted or clicked there. The tree's
 * `decideOutcome` decides from templates and branding (each falling back to the last that loaded)
 * whether the inbox shows; a messages fetch that fails is tried [attempts] times, [retryDelayMillis]
 * apart, and the inbox stays hidden while none has loaded. Expired messages are not shown.
 */
class VisualInbox(
    private val apiHost: String?,
    private val userId: () -> String?,
    private val attempts: Int = 3,
    private val retryDelayMillis: Long = 200,
) {
    private val inFlight = AtomicBoolean(false)
    @Volatile private var templates: String? = null
    @Volatile private var branding: Branding? = null
    @Volatile private var outcome: InboxFetchOutcome = InboxFetchOutcome.Hidden("not loaded")
    @Volatile private var messages: List<InboxMessage>? = null

    /** An inbox is configured when the SDK knows its API's host. */
    fun isEnabled(): Boolean = apiHost != null

    fun isFetchInFlight(): Boolean = inFlight.get()

    /** Loads templates and branding, then the user's messages. */
    fun loadTemplatesAndBranding() {
        inFlight.set(true)
        try {
            val newTemplates = runCatching { request("GET", "templates", null) }.getOrNull()
            val newBranding = runCatching { request("GET", "branding", null) }.getOrNull()
                ?.let { Branding(Json.parseToJsonElement(it).jsonObject) }
            outcome = InboxFetchOutcomeKt.decideOutcome(newTemplates, templates, newBranding, branding)
            templates = newTemplates ?: templates
            branding = newBranding ?: branding
            fetchMessages()?.let { messages = it }
        } finally {
            inFlight.set(false)
        }
    }

    /** The user's messages, fetched on a thread of its own, to [callback] (a failure when none could be had). */
    fun fetchMessages(callback: (Result<List<InboxMessage>>) -> Unit) {
        Thread { callback(runCatching { fetchMessages() ?: throw IOException("Inbox messages unavailable") }) }.start()
    }

    private fun fetchMessages(): List<InboxMessage>? {
        val user = userId() ?: return null
        for (attempt in 1..attempts) {
            try {
                val list = JSONObject(request("GET", "messages", user)).getJSONArray("messages")
                return (0 until list.length()).map { message(list.getJSONObject(it)) }
            } catch (e: IOException) {
                if (attempt < attempts) Thread.sleep(retryDelayMillis)
            }
        }
        return null
    }

    fun getVisibility(): InboxVisibility {
        val decided = outcome
        if (decided is InboxFetchOutcome.Hidden) return InboxVisibility.Hidden(decided.reason)
        decided as InboxFetchOutcome.Visible
        val loaded = messages ?: return InboxVisibility.Hidden("messages unavailable")
        val now = Date()
        return InboxVisibility.Visible(loaded.filter { it.expiry == null || it.expiry.after(now) }, decided.templates, decided.branding)
    }

    fun markMessageOpened(message: InboxMessage) {
        report(message, "opened", JSONObject())
        messages = messages?.map { if (it.queueId == message.queueId) it.copy(opened = true) else it }
    }

    fun markMessageDeleted(message: InboxMessage) {
        report(message, "deleted", JSONObject())
        messages = messages?.filter { it.queueId != message.queueId }
    }

    fun trackMessageClicked(message: InboxMessage, actionName: String, url: String?) {
        report(message, "clicked", JSONObject().put("actionName", actionName).put("url", url ?: JSONObject.NULL))
    }

    private fun report(message: InboxMessage, metric: String, body: JSONObject) {
        val user = userId() ?: return
        runCatching { request("POST", "messages/${message.queueId}/$metric", user, body.toString()) }
    }

    private fun request(method: String, route: String, user: String?, body: String? = null): String {
        val query = if (user != null) "?userId=" + URLEncoder.encode(user, "UTF-8") else ""
        val connection = URL("https://$apiHost/api/v1/$route$query").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            if (connection.responseCode != 200) throw IOException("$method $route: ${connection.responseCode}")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }

    private fun message(json: JSONObject): InboxMessage {
        val properties = json.optJSONObject("properties") ?: JSONObject()
        val topics = json.optJSONArray("topics")
        return InboxMessage(
            queueId = json.getString("queueId"),
            deliveryId = json.optString("deliveryId").ifEmpty { null },
            type = json.getString("type"),
            sentAt = Date.from(Instant.parse(json.getString("sentAt"))),
            expiry = json.optString("expiry").ifEmpty { null }?.let { Date.from(Instant.parse(it)) },
            topics = (0 until (topics?.length() ?: 0)).map { topics!!.getString(it) },
            priority = if (json.has("priority")) json.getInt("priority") else null,
            opened = json.optBoolean("opened"),
            properties = properties.keys().asSequence().associateWith { properties.get(it).takeIf { v -> v != JSONObject.NULL } },
        )
    }
}
