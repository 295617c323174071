/*
 * Replacement for Firebase Realtime Database, which is not served here: an in-memory JSON tree
 * that starts from the seed file named by the setting firebase.seed. Values are mapped to and from
 * the models with Gson; value events are delivered later on the main looper, as Firebase does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;
    final Handler main = new Handler(Looper.getMainLooper());
    final Map<ValueEventListener, Query> live = new LinkedHashMap<>();
    private JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String seed = System.getProperty("firebase.seed");
            if (seed != null) {
                try (Reader reader = new InputStreamReader(new FileInputStream(seed), "UTF-8")) {
                    instance.root = GSON.fromJson(reader, JsonObject.class);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read the seed " + seed, e);
                }
            }
        }
        return instance;
    }

    /** Drops the tree and its listeners; the next getInstance starts again from the seed. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    synchronized JsonElement get(String[] path) {
        JsonElement node = root;
        for (String key : path) {
            if (!node.isJsonObject() || (node = node.getAsJsonObject().get(key)) == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    /** Writes value at path (null removes it) and reports the change to the listeners at or below the path. */
    synchronized void set(String[] path, JsonElement value) {
        if (path.length == 0) {
            root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject parent = root;
            for (int i = 0; i < path.length - 1; i++) {
                JsonElement child = parent.get(path[i]);
                if (child == null || !child.isJsonObject()) {
                    parent.add(path[i], child = new JsonObject());
                }
                parent = child.getAsJsonObject();
            }
            String key = path[path.length - 1];
            if (value == null || value.isJsonNull()) {
                parent.remove(key);
            } else {
                parent.add(key, value);
            }
        }
        // Any write at, above or below a watched path redelivers it even when nothing changed;
        // Firebase reports only changes.
        for (Map.Entry<ValueEventListener, Query> entry : new ArrayList<>(live.entrySet())) {
            if (entry.getValue().touches(path)) {
                entry.getValue().deliver(entry.getKey());
            }
        }
    }
}
