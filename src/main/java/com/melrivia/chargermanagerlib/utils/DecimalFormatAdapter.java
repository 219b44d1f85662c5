/*
 * Gson adapter that writes a DecimalFormat as its pattern string and rebuilds one from that
 * string, with JSON null handled both ways.
 */
package com.melrivia.chargermanagerlib.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * DecimalFormat is stored as its pattern, for example "0.0".
 */
public class DecimalFormatAdapter extends TypeAdapter<DecimalFormat> {
    @Override
    public void write(JsonWriter out, DecimalFormat value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Only the pattern is kept; read builds the new format with the default locale's symbols.
        out.value(value.toPattern());
    }

    @Override
    public DecimalFormat read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // An invalid pattern makes the DecimalFormat constructor throw IllegalArgumentException.
        return new DecimalFormat(in.nextString());
    }
}
