/*
 * Gson adapter that reads a JSON primitive as an int and yields true for anything but zero;
 * RubyAPIManager registers it for the primitive boolean type when building its Gson instance.
 */
package com.welrovel.pop.model.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

// The server sends booleans as integers; any non-zero value is true
class BooleanDeserializer implements JsonDeserializer<Boolean> {
    final RubyAPIManager manager;

    BooleanDeserializer(RubyAPIManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return deserializeBoolean(json, type, context);
    }

    public Boolean deserializeBoolean(JsonElement json, Type type, JsonDeserializationContext context) {
        // Numbers are truncated by getAsInt, so 1.7 gives true and 0.5 gives false; a JSON true
        // reaches parseInt as text and throws NumberFormatException, and an object or array fails
        // in getAsJsonPrimitive.
        return json.getAsJsonPrimitive().getAsInt() != 0;
    }
}
