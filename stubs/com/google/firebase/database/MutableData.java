/*
 * Part of the in-memory replacement for Firebase Realtime Database (see FirebaseDatabase): the
 * value that a transaction reads and replaces, or a child of it whose writes go into that value.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class MutableData {
    JsonElement value;
    private MutableData parent;
    private String key;

    MutableData(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return FirebaseDatabase.GSON.fromJson(value, type);
    }

    public MutableData child(String key) {
        MutableData child = new MutableData(value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null);
        child.parent = this;
        child.key = key;
        return child;
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.GSON.toJsonTree(value);
        if (parent != null) {
            // Needs an object parent, unlike Firebase, which creates one.
            parent.value.getAsJsonObject().add(key, this.value);
        }
    }
}
