// Stand-in for the Firebase Realtime Database client: a path in the JSON file that
// FirebaseDatabase names. A read answers later on the main thread, as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("firebase.database", "stubs/database.json");
            DataSnapshot snapshot = new DataSnapshot(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
            for (String key : path) {
                snapshot = snapshot.child(key);
            }
            final DataSnapshot node = snapshot;
            main.post(new Runnable() {
                public void run() {
                    listener.onDataChange(node);
                }
            });
        } catch (Exception e) {
            // A missing or malformed file ends in onCancelled here, while the real client cancels
            // only when the server refuses the read.
            main.post(new Runnable() {
                public void run() {
                    listener.onCancelled(new DatabaseError());
                }
            });
        }
    }
}
