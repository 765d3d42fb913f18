/*
 * Extends StandardMessageCodec with tags 128 to 134, one for each context type. Every tagged value
 * is written as its tag byte followed by its fields as a standard list, and reading reverses this
 * by position. Inside a NativeContext, the nested parts are written as plain untagged lists, so
 * the tag 128 reader rebuilds them from index positions itself. Device and screen lists are
 * rebuilt through their fromList methods. Any other type defers to the superclass in both
 * directions.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

@OptIn(ExperimentalUnsignedTypes::class)
object NativeContextCodec : StandardMessageCodec() {
    override fun readValueOfType(
        type: Byte,
        buffer: ByteBuffer
    ): Any? {
        // Comparing as unsigned lets tags above 127 match; as a signed Byte, the tag 128 arrives
        // as -128 and would never equal 128.
        return when (type.toUByte()) {
            // Index positions 0 to 8 must follow the writer's list order: app, device, library,
            // locale, network, os, screen, timezone, userAgent. A nested entry that is not a list
            // becomes null. A list shorter than the index read throws IndexOutOfBoundsException.
            128.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContext(
                        app = (it[0] as? List<Any?>)?.let { app ->
                            NativeContextApp(
                                build = app[0] as? String,
                                name = app[1] as? String,
                                namespace = app[2] as? String,
                                version = app[3] as? String
                            )
                        },
                        device = (it[1] as? List<Any?>)?.let { device -> NativeContextDevice.fromList(device) },
                        library = (it[2] as? List<Any?>)?.let { library ->
                            NativeContextLibrary(
                                name = library[0] as? String,
                                version = library[1] as? String
                            )
                        },
                        locale = it[3] as? String,
                        network = (it[4] as? List<Any?>)?.let { network ->
                            NativeContextNetwork(
                                isVpnActive = network[0] as? Boolean,
                                isWifi = network[1] as? Boolean,
                                isCellular = network[2] as? Boolean
                            )
                        },
                        os = (it[5] as? List<Any?>)?.let { os ->
                            NativeContextOs(
                                platform = os[0] as? String,
                                version = os[1] as? String
                            )
                        },
                        screen = (it[6] as? List<Any?>)?.let { screen -> NativeContextScreen.fromList(screen) },
                        timezone = it[7] as? String,
                        userAgent = it[8] as? String
                    )
                }
            }
            // Same four positions as the nested app list at tag 128.
            129.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContextApp(
                        build = it[0] as? String,
                        name = it[1] as? String,
                        namespace = it[2] as? String,
                        version = it[3] as? String
                    )
                }
            }
            // The list reaches NativeContextDevice.fromList in the order the tag 130 writer uses.
            130.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContextDevice.fromList(it)
                }
            }
            // Positions are name, then version.
            131.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContextLibrary(
                        name = it[0] as? String,
                        version = it[1] as? String
                    )
                }
            }
            // Positions are isVpnActive, isWifi, isCellular; a non-Boolean entry becomes null.
            132.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContextNetwork(
                        isVpnActive = it[0] as? Boolean,
                        isWifi = it[1] as? Boolean,
                        isCellular = it[2] as? Boolean
                    )
                }
            }
            // Positions are platform, then version.
            133.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContextOs(
                        platform = it[0] as? String,
                        version = it[1] as? String
                    )
                }
            }
            // The list is passed on in the writer's order: width, height, scale.
            134.toUByte() -> {
                (readValue(buffer) as? List<Any?>?)?.let {
                    NativeContextScreen.fromList(it)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(
        stream: ByteArrayOutputStream,
        value: Any?
    ) {
        // The custom types are matched first; anything else, including the field lists built
        // below, goes to the standard encoding.
        when (value) {
            is NativeContext -> {
                // write(Int) emits only the low byte, so 128 goes out as the single byte 0x80.
                stream.write(128)

                // This call recurses into writeValue with a List, which reaches the superclass.
                // Null entries are kept as standard nulls, so every later index stays in place;
                // for example, a missing device still leaves locale at position 3.
                writeValue(
                    stream,
                    listOf(
                        value.app?.let { listOf((it.build),(it.name),(it.namespace),(it.version)) },
                        value.device?.let { listOf((it.deviceId),(it.manufacturer),(it.model),(it.deviceName),(it.deviceType),(it.adTrackingEnabled),(it.advertisingId),(it.trackingStatus),(it.token)) },
                        value.library?.let { listOf((it.name),(it.version)) },
                        value.locale,
                        value.network?.let { listOf((it.isVpnActive),(it.isWifi),(it.isCellular)) },
                        value.os?.let { listOf((it.platform),(it.version)) },
                        value.screen?.let { listOf((it.width),(it.height),(it.scale)) },
                        value.timezone,
                        value.userAgent
                    )
                )
            }
            is NativeContextApp -> {
                // Tag 129 pairs with the reader above; the field order must stay build, name,
                // namespace, version.
                stream.write(129)

                writeValue(
                    stream,
                    listOf(
                        (value.build),
                        (value.name),
                        (value.namespace),
                        (value.version)
                    )
                )
            }
            is NativeContextDevice -> {
                // The device has no reader of its own; the tag 130 reader passes this list to
                // NativeContextDevice.fromList as written.
                stream.write(130)

                // The nine fields are in the same order as the nested device list inside tag 128,
                // so both paths feed fromList alike.
                writeValue(
                    stream,
                    listOf(
                        (value.deviceId),
                        (value.manufacturer),
                        (value.model),
                        (value.deviceName),
                        (value.deviceType),
                        (value.adTrackingEnabled),
                        (value.advertisingId),
                        (value.trackingStatus),
                        (value.token)
                    )
                )
            }
            is NativeContextLibrary -> {
                // Tag 131 carries two strings, name then version.
                stream.write(131)

                writeValue(
                    stream,
                    listOf(
                        (value.name),
                        (value.version)
                    )
                )
            }
            is NativeContextNetwork -> {
                // Tag 132 carries three nullable Booleans, in the order the reader indexes them.
                stream.write(132)

                writeValue(
                    stream,
                    listOf(
                        (value.isVpnActive),
                        (value.isWifi),
                        (value.isCellular)
                    )
                )
            }
            is NativeContextOs -> {
                // Tag 133 carries platform then version, matching the nested os list.
                stream.write(133)

                writeValue(
                    stream,
                    listOf(
                        (value.platform),
                        (value.version)
                    )
                )
            }
            is NativeContextScreen -> {
                // Tag 134 carries width, height and scale, the same order as the nested screen
                // list.
                stream.write(134)

                writeValue(
                    stream,
                    listOf(
                        (value.width),
                        (value.height),
                        (value.scale)
                    )
                )
            }
            else -> super.writeValue(stream, value)
        }
    }
}
