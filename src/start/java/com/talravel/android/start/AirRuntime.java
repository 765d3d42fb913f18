/*
 * Runs native-extension functions from single text lines: call() reads the line as JSON values,
 * the first two naming an extension class and a function, the rest turned into FRE arguments by
 * toFRE. context() creates the extension once per class name and keeps it, its one context and
 * that context's function table. The constructor makes this object FREContext's static host,
 * through which contexts reach the activity and report status events.
 */
package com.talravel.android.start;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the AIR runtime for native extensions: creates the FREExtension named in a call, initialize(),
 * createContext(""), looks the function up in getFunctions() and calls it with the arguments given
 * (JSON values: numbers, true/false, "strings" or bare words, {objects}, [arrays], null). It prints
 * each result and each status event that a context dispatches.
 */
class AirRuntime implements FREContext.Host
{
    private final Activity activity;
    private final PrintStream out;
    /**
     * The three maps share keys, the extension class names, and context() fills all three
     * together.
     */
    private final Map<String, FREExtension> extensions = new LinkedHashMap<>();
    private final Map<String, FREContext> contexts = new LinkedHashMap<>();
    private final Map<String, Map<String, FREFunction>> functions = new LinkedHashMap<>();

    AirRuntime(Activity activity, PrintStream out)
    {
        this.activity = activity;
        this.out = out;
        // A static field, so the most recently constructed runtime is the host for every context.
        FREContext.host = this;
    }

    @Override
    public Activity getActivity()
    {
        return activity;
    }

    @Override
    public void onStatusEvent(FREContext context, String code, String level)
    {
        out.println("event: " + code + " " + level);
    }

    void call(String line) throws Exception
    {
        JSONTokener tokens = new JSONTokener(line);
        // String.valueOf lets a bare word name the class and function; e.g. com.x.Ext add 1 2
        // gives class com.x.Ext, function add and two int arguments.
        String extensionClass = String.valueOf(tokens.nextValue());
        String name = String.valueOf(tokens.nextValue());
        List<FREObject> args = new ArrayList<>();
        while (tokens.more()) args.add(toFRE(tokens.nextValue()));

        FREContext context = context(extensionClass);
        // context() runs first so this class's table exists; an unknown function name gives null
        // and the check below.
        FREFunction function = functions.get(extensionClass).get(name);
        if (function == null) throw new IllegalArgumentException(extensionClass + " has no function " + name);
        FREObject result = function.call(context, args.toArray(new FREObject[0]));
        out.println("result: " + result);
        // Read after the call, so any writes the function made into a BitmapData or ByteArray
        // argument show up.
        for (FREObject arg : args) if (arg instanceof FREBitmapData) out.println("bitmapData: " + pixels((FREBitmapData) arg));
        for (FREObject arg : args) if (arg instanceof FREByteArray) out.println("byteArray: " + bytes((FREByteArray) arg));
    }

    private FREContext context(String extensionClass) throws Exception
    {
        FREContext context = contexts.get(extensionClass);
        if (context == null)
        {
            // Needs a no-argument constructor; initialize() runs before createContext, which gets
            // the empty string as its context type.
            FREExtension extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
            extension.initialize();
            context = extension.createContext("");
            extensions.put(extensionClass, extension);
            contexts.put(extensionClass, context);
            functions.put(extensionClass, context.getFunctions());
        }
        return context;
    }

    void dispose()
    {
        for (String name : extensions.keySet())
        {
            // Each context is disposed before the extension that made it.
            contexts.get(name).dispose();
            extensions.get(name).dispose();
        }
    }

    static FREObject toFRE(Object json) throws Exception
    {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof Boolean) return FREObject.newObject((Boolean) json);
        // Integer is tested before Number, so 3 becomes an int while 3.5, or a value too large for
        // int, becomes a double.
        if (json instanceof Integer) return FREObject.newObject((Integer) json);
        if (json instanceof Number) return FREObject.newObject(((Number) json).doubleValue());
        if (json instanceof JSONArray)
        {
            JSONArray array = (JSONArray) json;
            FREArray result = FREArray.newArray(array.length());
            for (int i = 0; i < array.length(); i++) result.setObjectAt(i, toFRE(array.get(i)));
            return result;
        }
        if (json instanceof JSONObject)
        {
            JSONObject object = (JSONObject) json;
            FREObject result = FREObject.newObject("Object", null);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                result.setProperty(key, toFRE(object.get(key)));
            }
            return result;
        }
        // Two bare words are special: ByteArray makes an empty byte array, and BitmapData(4x2) a
        // bitmap of width 4 and height 2.
        if ("ByteArray".equals(json)) return FREByteArray.newByteArray();
        Matcher bitmapData = Pattern.compile("BitmapData\\((\\d+)x(\\d+)\\)").matcher(String.valueOf(json));
        if (bitmapData.matches())
        {
            return FREBitmapData.newBitmapData(Integer.parseInt(bitmapData.group(1)), Integer.parseInt(bitmapData.group(2)), true, new Byte[]{0, 0, 0, 0});
        }
        return FREObject.newObject(String.valueOf(json));
    }

    /** A ByteArray's length and its first 8 bytes. */
    private static String bytes(FREByteArray byteArray) throws Exception
    {
        byteArray.acquire();
        StringBuilder first = new StringBuilder();
        // Bytes are read only between acquire and release; a 20-byte array shows its first 8, a
        // 3-byte array all 3, each as two hex digits.
        for (int i = 0; i < Math.min(8, byteArray.getLength()); i++) first.append(String.format(" %02x", byteArray.getBytes().get(i)));
        byteArray.release();
        return byteArray + ", first bytes" + first;
    }

    /** A BitmapData's size and its middle pixel, premultiplied ARGB. */
    private static String pixels(FREBitmapData bitmapData) throws Exception
    {
        bitmapData.acquire();
        // The stride counts 32-bit pixels per row, so the middle is row height/2 times stride plus
        // column width/2; e.g. 4x2 with stride 4 reads index 1*4+2 = 6.
        int middle = bitmapData.getBits().asIntBuffer().get(bitmapData.getHeight() / 2 * bitmapData.getLineStride32() + bitmapData.getWidth() / 2);
        bitmapData.release();
        return String.format("%s, middle pixel %08x", bitmapData, middle);
    }
}
