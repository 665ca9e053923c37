// Stand-in for the Firebase Realtime Database client, which no registry here serves: the
// database is one JSON file, named by the system property firebase.database (default: the sample
// in stubs/).
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        // A new object each call, while the SDK's instance is shared.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
