/*
 * Part of the in-memory replacement for Firebase Realtime Database (see FirebaseDatabase): the
 * value that a transaction reads and replaces.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class MutableData {
    JsonElement value;

    MutableData(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return FirebaseDatabase.GSON.fromJson(value, type);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.GSON.toJsonTree(value);
    }
}
