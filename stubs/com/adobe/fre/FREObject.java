/*
 * Stand-in for the Adobe AIR runtime's FREObject: an ActionScript value. It holds the value it was made
 * from (Boolean, Integer, Double or String) and converts it on read; objects keep their properties.
 */
package com.adobe.fre;

import java.util.LinkedHashMap;
import java.util.Map;

public class FREObject
{
    protected final Object value;
    private final String className;
    private final Map<String, FREObject> properties = new LinkedHashMap<>();

    protected FREObject(String className, Object value)
    {
        this.className = className;
        this.value = value;
    }

    public static FREObject newObject(int value) throws FREWrongThreadException
    {
        return new FREObject("int", value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException
    {
        return new FREObject("Number", value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException
    {
        return new FREObject("Boolean", value);
    }

    public static FREObject newObject(String value) throws FREWrongThreadException
    {
        return new FREObject("String", value);
    }

    /** A new instance of an ActionScript class; plain objects start with no properties. */
    public static FREObject newObject(String className, FREObject[] constructorArgs) throws FREWrongThreadException
    {
        // The constructor arguments are ignored and no ActionScript constructor runs, while AIR
        // runs the class's constructor with them.
        return new FREObject(className, null);
    }

    public int getAsInt() throws FREWrongThreadException
    {
        return number().intValue();
    }

    public double getAsDouble() throws FREWrongThreadException
    {
        return number().doubleValue();
    }

    public boolean getAsBool() throws FREWrongThreadException
    {
        if (value instanceof Boolean) return (Boolean) value;
        throw new IllegalStateException("not a Boolean: " + className);
    }

    public String getAsString() throws FREWrongThreadException
    {
        if (value instanceof String) return (String) value;
        throw new IllegalStateException("not a String: " + className);
    }

    public FREObject getProperty(String name) throws FREWrongThreadException
    {
        return properties.get(name);
    }

    public void setProperty(String name, FREObject value) throws FREWrongThreadException
    {
        properties.put(name, value);
    }

    private Number number()
    {
        if (value instanceof Number) return (Number) value;
        // A value of another type gives IllegalStateException here, where AIR throws
        // FRETypeMismatchException.
        throw new IllegalStateException("not a Number: " + className);
    }

    @Override
    public String toString()
    {
        if (value instanceof String) return "\"" + value + "\"";
        if (value != null) return String.valueOf(value);
        if (properties.isEmpty()) return "null";
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, FREObject> entry : properties.entrySet())
        {
            if (text.length() > 1) text.append(", ");
            text.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return text.append("}").toString();
    }
}
