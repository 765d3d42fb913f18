/* Stand-in for the Adobe AIR runtime's FREArray: an ActionScript Array or Vector holding FREObjects. */
package com.adobe.fre;

import java.util.ArrayList;
import java.util.List;

public class FREArray extends FREObject
{
    private final List<FREObject> items = new ArrayList<>();

    protected FREArray()
    {
        this("Array");
    }

    protected FREArray(String className)
    {
        super(className, null);
    }

    public static FREArray newArray(int numElements) throws FREWrongThreadException
    {
        FREArray array = new FREArray();
        for (int i = 0; i < numElements; i++) array.items.add(null);
        return array;
    }

    /** An ActionScript Vector.<classname> holding numElements nulls. */
    public static FREArray newArray(String classname, int numElements, boolean fixed) throws FREWrongThreadException
    {
        // The fixed argument is ignored, so a fixed Vector still grows in setObjectAt, unlike AIR,
        // where a fixed Vector's length cannot change.
        FREArray array = new FREArray("Vector.<" + classname + ">");
        for (int i = 0; i < numElements; i++) array.items.add(null);
        return array;
    }

    public long getLength() throws FREWrongThreadException
    {
        return items.size();
    }

    public FREObject getObjectAt(long index) throws FREWrongThreadException
    {
        return items.get((int) index);
    }

    public void setObjectAt(long index, FREObject value) throws FREWrongThreadException
    {
        while (items.size() <= index) items.add(null);
        items.set((int) index, value);
    }

    @Override
    public String toString()
    {
        return items.toString();
    }
}
