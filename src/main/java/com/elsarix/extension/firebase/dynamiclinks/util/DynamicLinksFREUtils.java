package com.elsarix.extension.firebase.dynamiclinks.util;

import com.adobe.fre.FREObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts what the AIR side passes into the types the controller takes.
 */
public class DynamicLinksFREUtils
{
    /**
     * The link parameters come as a JSON string. Objects become maps (keys in their order) and
     * arrays lists; numbers, strings and booleans stay as JSON reads them.
     */
    public static Map<String, Object> linkParamsFromFREObject( FREObject paramsObj )
            throws Exception
    {
        return toMap( new JSONObject( paramsObj.getAsString() ) );
    }


    private static Map<String, Object> toMap( JSONObject object ) throws Exception
    {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            map.put( key, toValue( object.get( key ) ) );
        }
        return map;
    }


    private static Object toValue( Object value ) throws Exception
    {
        if (value instanceof JSONObject)
        {
            return toMap( (JSONObject) value );
        }
        if (value instanceof JSONArray)
        {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
            {
                list.add( toValue( array.get( i ) ) );
            }
            return list;
        }
        return value;
    }
}
