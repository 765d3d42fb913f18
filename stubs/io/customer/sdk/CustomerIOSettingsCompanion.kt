// Stand-in for the serializer of the Customer.io destination's settings (not served): reads and
// writes CustomerIOSettings as the JSON object {"apiKey": ..., "apiHost": ...} of the CDN's answer.
package io.customer.sdk

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import unnamed.CustomerIOSettings

class CustomerIOSettingsCompanion {
    fun serializer(): KSerializer<CustomerIOSettings> = Serializer

    private object Serializer : KSerializer<CustomerIOSettings> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("CustomerIOSettings") {
            element<String>("apiKey")
            element<String?>("apiHost")
        }

        override fun deserialize(decoder: Decoder): CustomerIOSettings {
            // Works only with JSON: any other decoder or encoder fails these casts, unlike a
            // serializer that kotlinx generates, which works with every format.
            val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
            return CustomerIOSettings().apply {
                apiKey = json["apiKey"]?.jsonPrimitive?.contentOrNull
                    ?: throw IllegalArgumentException("apiKey is missing in the Customer.io settings")
                apiHost = json["apiHost"]?.jsonPrimitive?.contentOrNull
            }
        }

        override fun serialize(encoder: Encoder, value: CustomerIOSettings) {
            (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
                put("apiKey", value.apiKey)
                put("apiHost", value.apiHost)
            })
        }
    }
}
