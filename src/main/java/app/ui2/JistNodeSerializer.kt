package app.ui2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/**
 * A node is a JSON object whose "type" names it, as "Text" or by its serial name
 * "io.customer.jist.JistNode.Text"; its other keys are the node's fields. A type that is not known
 * decodes to [UnknownJistNode], so one new node does not lose the whole template.
 */
object JistNodeSerializer : KSerializer<JistNode> {
    private const val PREFIX = "io.customer.jist.JistNode."

    // Lazy: the nodes' own serializers take this one for their children.
    private val serializers: Map<String, KSerializer<out JistNode>> by lazy {
        listOf(JistTemplateSpec.serializer(), JistText.serializer(), JistButton.serializer(), JistAction.serializer())
            .associateBy { it.descriptor.serialName.removePrefix(PREFIX) }
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("io.customer.jist.JistNode")

    override fun deserialize(decoder: Decoder): JistNode {
        val input = decoder as? JsonDecoder ?: throw SerializationException("Jist nodes are read from JSON only")
        val obj = input.decodeJsonElement().jsonObject
        val type = (obj["type"] as? JsonPrimitive)?.contentOrNull
        val serializer = serializers[type?.removePrefix(PREFIX)] ?: return UnknownJistNode(type)
        return input.json.decodeFromJsonElement(serializer, JsonObject(obj - "type"))
    }

    override fun serialize(encoder: Encoder, value: JistNode) {
        val output = encoder as? JsonEncoder ?: throw SerializationException("Jist nodes are written as JSON only")
        output.encodeJsonElement(
            when (value) {
                is JistTemplateSpec -> withType(output, JistTemplateSpec.serializer(), value)
                is JistText -> withType(output, JistText.serializer(), value)
                is JistButton -> withType(output, JistButton.serializer(), value)
                is JistAction -> withType(output, JistAction.serializer(), value)
                else -> JsonObject(mapOf("type" to JsonPrimitive((value as? UnknownJistNode)?.type)))
            },
        )
    }

    private fun <T : JistNode> withType(output: JsonEncoder, serializer: KSerializer<T>, value: T): JsonObject {
        val type = JsonPrimitive(serializer.descriptor.serialName.removePrefix(PREFIX))
        return JsonObject(mapOf("type" to type) + output.json.encodeToJsonElement(serializer, value).jsonObject)
    }
}
