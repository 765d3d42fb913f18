/* Stand-in for the Adobe AIR runtime's FREWrongThreadException: an FRE call made off the runtime's thread. */
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
    public FREWrongThreadException()
    {
        super("FRE call made outside the thread of the call");
    }
}
