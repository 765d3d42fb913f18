/*
 * Collects the properties of a map style projection in a mutable map keyed by property name, and
 * seeds it with the projection type under "name". The init block also offers that value to a style
 * manager through safe calls and throws MapboxStyleException with the returned error if the call
 * reports one.
 */
package maps.style

import bindgen.property.PropertyValue
import com.mapbox.maps.MapboxStyleException
import com.mapbox.maps.MapboxStyleManager
import maps.projection.ProjectionType

/**
 * Describes a style projection.
 */
class StyleProjection(private val name: ProjectionType) {

    public val properties: HashMap<String, PropertyValue> = HashMap()
    internal var styleManager: MapboxStyleManager? = null

    init {
        val projectionType = PropertyValue("name", name)
        properties["name"] = projectionType
        styleManager?.setStyleProjectionProperty(
            "name", projectionType.nativeValue
        )?.error?.let {
            throw MapboxStyleException("Set projection property failed: $it")
        }
    }
}
