/*
 * Part of the in-memory replacement for Firebase Realtime Database (see FirebaseDatabase): a
 * location in the tree that can be written and changed in a transaction.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String[] path) {
        super(db, path, null, null);
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(db, childPath);
    }

    public DatabaseReference getRef() {
        return this;
    }

    public void setValue(Object value) {
        db.set(path, FirebaseDatabase.GSON.toJsonTree(value));
    }

    /** Runs the handler later on the main looper on the current value and stores its result. */
    public void runTransaction(final Transaction.Handler handler) {
        // doTransaction runs once here; Firebase may run it again if the value changed meanwhile.
        db.main.post(new Runnable() {
            @Override
            public void run() {
                MutableData data = new MutableData(db.get(path));
                Transaction.Result result = handler.doTransaction(data);
                if (result.success) {
                    db.set(path, data.value);
                }
                handler.onComplete(null, result.success, new DataSnapshot(db.get(path)));
            }
        });
    }
}
