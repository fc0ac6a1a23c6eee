package com.mingyuechunqiu.agile.feature.json;

import java.util.List;

/**
 * Stand-in for the Agile framework's JsonHelperManagerable (not served here): JSON conversion.
 */
public interface JsonHelperManagerable {

    String getJsonString(Object object);

    <T> T getJsonObject(String json, Class<T> clazz);

    <T> List<T> getListFromJson(String json, Class<T> clazz);
}
