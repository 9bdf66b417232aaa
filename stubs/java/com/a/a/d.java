// Short library name com.a.a.d: a JSON object of the served minimal-json library, handed on.
package com.a.a;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.io.Reader;

public class d extends i {
    d(JsonValue value) {
        super(value);
    }

    public d() {
        this(new JsonObject());
    }

    public static d a(String json) {
        return new d(Json.parse(json));
    }

    public static d a(Reader reader) {
        try {
            return new d(Json.parse(reader));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public i b(String name) {
        return wrap(value.asObject().get(name));
    }

    public d a(String name, String text) {
        value.asObject().set(name, text);
        return this;
    }
}
