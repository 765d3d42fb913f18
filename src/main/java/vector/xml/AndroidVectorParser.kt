/*
 * Reads float attributes from an XmlResourceParser with a fallback default. It ORs the
 * changing-configuration bits of every TypedArray it reads, and of any caller-supplied bits, into
 * config. Equality and the hash both use config, so two wrappers of one parser differ once their
 * accumulated bits differ.
 */
package vector.xml

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.bridge.dispatch.CaptureConfig
import app.res.AttributeUtils

class AndroidVectorParser(
    val xmlParser: XmlResourceParser
) {
    val cache = CaptureConfig(13)

    var config = 0

    /**
     * When the attribute is absent the array is not read and defaultValue is returned, but the
     * array's changing configurations are still added to config.
     */
    fun getNamedFloat(array: TypedArray, name: String, resId: Int, defaultValue: Float): Float {
        val value = if (!AttributeUtils.hasAttribute(xmlParser, name)) defaultValue
        else array.getFloat(resId, defaultValue)
        config = config or array.changingConfigurations
        return value
    }

    fun addChangingConfigurations(config: Int) {
        this.config = this.config or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        return xmlParser == other.xmlParser && config == other.config
    }

    override fun hashCode(): Int = xmlParser.hashCode() * 31 + config.hashCode()

    override fun toString(): String = "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
}
