/*
 * One entry of Parsed.paths: the string d plus the evenOdd flag.
 */
package app.bridge3

data class PathSpec(val d: String, val evenOdd: Boolean)
