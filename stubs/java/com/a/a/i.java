// Short library name com.a.a.i: a JSON value of the served minimal-json library, handed on.
package com.a.a;

import com.eclipsesource.json.JsonValue;

public class i {
    final JsonValue value;

    i(JsonValue value) {
        this.value = value;
    }

    static i wrap(JsonValue value) {
        return value == null ? null : new i(value);
    }

    public boolean a() {
        return value.isNull();
    }

    public boolean b() {
        return value.isArray();
    }

    public a_2 c() {
        return new a_2(value.asArray());
    }

    public boolean d() {
        return value.isObject();
    }

    public d e() {
        return new d(value.asObject());
    }

    public boolean f() {
        return value.isString();
    }

    public String g() {
        return value.asString();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
