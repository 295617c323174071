/*
 * Part of the in-memory replacement for Firebase Realtime Database (see FirebaseDatabase); the
 * in-memory tree raises no errors.
 */
package com.google.firebase.database;

public class DatabaseError {
}
