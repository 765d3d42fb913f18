/*
 * Abstract base type that adds nothing to what it inherits from CloseUtils.
 */
package unnamed;

public abstract class BaseDataSource extends CloseUtils { }
