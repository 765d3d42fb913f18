/*
 * Final CameraMetadataHolder that adds no members and inherits all its behaviour.
 */
package app.session2;

public final class DefaultBox extends CameraMetadataHolder {
}
