package com.ralvanix.hakeemchichi.constantclass;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonpojoClass {

    public static String pojoToJson(Object object) {
        return new Gson().toJson(object);
    }

    /* type is a Class or a TypeToken type; the caller casts the result */
    public static Object jsonToPojo(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
