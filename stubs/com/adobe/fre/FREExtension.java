/* Stand-in for the Adobe AIR runtime's FREExtension: the entry point the runtime creates for a native extension. */
package com.adobe.fre;

public interface FREExtension
{
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
