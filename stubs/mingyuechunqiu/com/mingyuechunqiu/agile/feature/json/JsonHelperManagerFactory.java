package com.mingyuechunqiu.agile.feature.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stand-in for the Agile framework's JsonHelperManagerFactory (not served here): hands out a
 * Gson-backed JsonHelperManagerable.
 */
public final class JsonHelperManagerFactory {

    private static final JsonHelperManagerable INSTANCE = new GsonHelperManager();

    private JsonHelperManagerFactory() {
    }

    public static JsonHelperManagerable getInstance() {
        return INSTANCE;
    }

    private static class GsonHelperManager implements JsonHelperManagerable {

        private final Gson mGson = new Gson();

        @Override
        public String getJsonString(Object object) {
            return mGson.toJson(object);
        }

        @Override
        public <T> T getJsonObject(String json, Class<T> clazz) {
            return mGson.fromJson(json, clazz);
        }

        @Override
        public <T> List<T> getListFromJson(String json, Class<T> clazz) {
            return mGson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        }
    }
}
