// Stand-in for AbFrame's JSON helper (AbJsonUtil): JSON text to objects, through Gson.
package com.ab.j;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class s {
    private static final Gson GSON = new Gson();

    private s() {
    }

    public static <T> T a(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    // For generic types (lists), given as a TypeToken subclass.
    public static <T> T a(String json, TypeToken<T> type) {
        return GSON.fromJson(json, type.getType());
    }
}
