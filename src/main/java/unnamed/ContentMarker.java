/*
 * Marker subtype of ContentElement that adds no members, so implementing it only tags a content
 * element.
 */
package unnamed;

public interface ContentMarker extends ContentElement {
}
