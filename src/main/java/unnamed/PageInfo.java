/*
 * Mutable holder of paging counters, a code, a title and a message.
 */
package unnamed;

public final class PageInfo
{
	public int sno;

	public int count;

	public int code;

	public String title;
	public String message;
}
