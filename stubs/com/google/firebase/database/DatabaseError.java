// Stand-in for the Firebase Realtime Database client: a read that failed (the database file is
// missing or not JSON).
package com.google.firebase.database;

public class DatabaseError {
}
