/*
 * Plain mutable holder of a flag, a long, an int and two objects, with no behavior.
 */
package unnamed;

public final class ResultHolder2 {
    public boolean flag;
    public long longValue;
    public int intValue;
    public Object retval;
    public Object send;
}
