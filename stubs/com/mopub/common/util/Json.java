// Stand-in for the MoPub SDK's JSON helper (com.mopub.common.util): map <-> JSON string with org.json.
package com.mopub.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Json {
    public static Map<String, String> jsonStringToMap(String jsonString) throws JSONException {
        Map<String, String> map = new HashMap<>();
        if (jsonString == null || jsonString.isEmpty()) {
            return map;
        }
        JSONObject object = new JSONObject(jsonString);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }

    public static String mapToJsonString(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
