/*
 * Part of the in-memory replacement for Firebase Realtime Database (see FirebaseDatabase).
 */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;

        Result(boolean success) {
            this.success = success;
        }
    }

    public static Result success(MutableData data) {
        // Ignores data; commits the handler's own.
        return new Result(true);
    }
}
