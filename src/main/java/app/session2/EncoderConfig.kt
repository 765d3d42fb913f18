package app.session2

import java.io.File

/**
 * The video encoder's settings. The recorder fills a builder (the no-argument constructor) and
 * copies it into the config that the encoder keeps.
 */
class EncoderConfig() {
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
    @JvmField var bitrate: Int = 0
    @JvmField var frameRate: Int = 0
    @JvmField var keyFrameInterval: Int = 0
    @JvmField var outputFile: File? = null
    @JvmField var secureVideo: Boolean = false

    constructor(builder: EncoderConfig) : this() {
        width = builder.width
        height = builder.height
        bitrate = builder.bitrate
        frameRate = builder.frameRate
        keyFrameInterval = builder.keyFrameInterval
        outputFile = builder.outputFile
        secureVideo = builder.secureVideo
    }

    override fun toString(): String =
        "EncoderConfig(width=$width, height=$height, bitrate=$bitrate, frameRate=$frameRate, keyFrameInterval=$keyFrameInterval, outputFile=$outputFile, secureVideo=$secureVideo)"
}
