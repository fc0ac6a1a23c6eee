package com.tk.fastjson;

import java.util.LinkedHashMap;

/**
 * Stand-in for the fastjson copy the live-class SDK bundles (com.tk.fastjson, not served here): a
 * JSON object as a map, written out with org.json.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    public String toJSONString() {
        return new org.json.JSONObject(this).toString();
    }
}
