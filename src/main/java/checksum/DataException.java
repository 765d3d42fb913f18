/*
 * Checked exception that declares no constructors of its own.
 */
package checksum;

public final class DataException extends Exception{
    private static final long serialVersionUID = -2989212562402509511L;

}
