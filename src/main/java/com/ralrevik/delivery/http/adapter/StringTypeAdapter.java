/*
 * Gson adapter for String that reads a JSON null as an empty string, so a value written out as
 * null comes back as "" rather than null.
 */
package com.ralrevik.delivery.http.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {

    public String readString(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // JsonReader.nextString also accepts a number token and returns its text, but throws for
        // booleans, arrays and objects.
        return in.nextString();
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        writeString(out, value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        return readString(in);
    }
}
