/*
 * Gson factory that supplies StringTypeAdapter for String values only; returning null for any
 * other type lets Gson fall through to its other adapters.
 */
package com.ralrevik.delivery.http.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        //noinspection unchecked
        return (TypeAdapter<T>) new StringTypeAdapter();
    }
}
