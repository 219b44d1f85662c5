package com.melrivia.chargermanagerlib.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class CustomDoubleSerializer implements JsonSerializer<Double> {
    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes a JSON string, not a number, rounded half up: 2.345 gives "2.35". The default
        // decimal separator is always a dot, whatever the default locale.
        String format = String.format(Locale.ROOT, "%.2f", src);

        // 转换为 JsonPrimitive 对象
        return new JsonPrimitive(format);
    }
}
