// Stand-in for the Firebase Realtime Database client: one node of the JSON file; an absent node
// has a null value and no children.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public long getChildrenCount() {
        return value instanceof JSONObject ? ((JSONObject) value).length() : 0;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    /**
     * An inner node comes back as a JSONObject here, not as a Map.
     */
    public Object getValue() {
        return value;
    }
}
