/*
 * Part of the in-memory replacement for Firebase Realtime Database (see FirebaseDatabase): a path,
 * optionally filtered by orderByChild(key).equalTo(value), with live and single value listeners.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String[] path;
    private final String orderBy;
    private final JsonPrimitive equalTo;

    Query(FirebaseDatabase db, String[] path, String orderBy, JsonPrimitive equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, new JsonPrimitive(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (db) {
            // A listener watches one query here, and adding it to another moves it; Firebase keeps
            // it on both.
            db.live.put(listener, this);
        }
        deliver(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (db) {
            db.live.remove(listener);
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** Takes the value now and hands it to the listener later, on the main looper. */
    void deliver(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(value());
        db.main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private JsonElement value() {
        JsonElement node = db.get(path);
        if (orderBy == null || equalTo == null || node == null || !node.isJsonObject()) {
            return node;
        }
        JsonObject matching = new JsonObject();
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            if (child.getValue().isJsonObject() && equalTo.equals(child.getValue().getAsJsonObject().get(orderBy))) {
                matching.add(child.getKey(), child.getValue());
            }
        }
        return matching.size() == 0 ? null : matching;
    }

    /** Whether a write at changed alters this query's value: one path lies at or below the other. */
    boolean touches(String[] changed) {
        for (int i = 0; i < Math.min(path.length, changed.length); i++) {
            if (!path[i].equals(changed[i])) {
                return false;
            }
        }
        return true;
    }
}
