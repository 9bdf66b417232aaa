// Short library name com.a.a.a_2: a JSON array of the served minimal-json library, handed on.
package com.a.a;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends i {
    a_2(JsonArray value) {
        super(value);
    }

    public List<i> b_() {
        List<i> values = new ArrayList<i>();
        for (JsonValue item : value.asArray()) {
            values.add(new i(item));
        }
        return values;
    }

    public i a(int index) {
        return new i(value.asArray().get(index));
    }
}
