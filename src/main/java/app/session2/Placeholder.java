package app.session2;

/**
 * Empty final class with no fields, no methods and no declared constructor.
 */
public final class Placeholder {}
