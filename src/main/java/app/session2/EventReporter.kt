package app.session2

/**
 * The base of the screen tagging's resolution effects (FragmentNameEffect, TagModeEffect): what a
 * resolved screen name does to the activity's wait for a fragment's name. Written from their
 * declarations.
 */
abstract class EventReporter
