package com.ralsafen.lpl2020;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralsafen.lpl2020.OtherAct.DataModel;
import com.ralsafen.lpl2020.OtherAct.NewsModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Collections;

/**
 * Loads the news, cricket and hockey link lists from Firebase in sequence and opens MainActivity
 * only after the third read succeeds.
 */
public class Splash extends AppCompatActivity {
    AVLoadingIndicatorView avi;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash);
        avi = findViewById(R.id.avi);
        getNewsFeed();

    }

    private void getNewsFeed() {
        // Reads schedule/links once. getCricket is called only from this success callback, so
        // the lists fill in this order.
        FirebaseDatabase.getInstance().getReference().child("schedule").child("links").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onCancelled(DatabaseError databaseError) {
                avi.smoothToHide();
                Toast.makeText(Splash.this, "Error, please try again", Toast.LENGTH_LONG).show();
            }

            public void onDataChange(DataSnapshot dataSnapshot) {
                // A Splash destroyed meanwhile (rotated or left) goes no further, here or in the
                // later reads; a new Splash reads again and refills the lists.
                if (Splash.this.isDestroyed()) {
                    return;
                }
                // Children must be keyed "1" to "n" with no gaps; for example, 3 children means
                // keys "1", "2" and "3". Each child needs link, imgUrl, teamName, Detail and
                // imgTitle. For a missing field, getValue() returns null and toString() throws.
                Gloabls.newsFeedList.clear();
                for (int i = 0; i < dataSnapshot.getChildrenCount(); i++) {
                    NewsModel newsModel = new NewsModel();
                    int key = i + 1;
                    newsModel.fireBaseLink = dataSnapshot.child(String.valueOf(key)).child("link").getValue().toString();
                    newsModel.imgUrl = dataSnapshot.child(String.valueOf(key)).child("imgUrl").getValue().toString();
                    newsModel.title = dataSnapshot.child(String.valueOf(key)).child("teamName").getValue().toString();
                    newsModel.detail = dataSnapshot.child(String.valueOf(key)).child("Detail").getValue().toString();
                    newsModel.titleImage = dataSnapshot.child(String.valueOf(key)).child("imgTitle").getValue().toString();
                    Gloabls.newsFeedList.add(newsModel);
                }
                // Reversed so the highest key comes first.
                Collections.reverse(Gloabls.newsFeedList);
                getCricket();
            }
        });
    }

    private void getCricket() {
        FirebaseDatabase.getInstance().getReference().child("cricDb").child("links").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onCancelled(DatabaseError databaseError) {
                avi.smoothToHide();
                Toast.makeText(Splash.this, "Error, please try again", Toast.LENGTH_LONG).show();
            }

            public void onDataChange(DataSnapshot dataSnapshot) {
                if (Splash.this.isDestroyed()) {
                    return;
                }
                // Same key scheme as the news list. channelName and status go into the fields
                // of the same names.
                Gloabls.fooballList.clear();
                Gloabls.genericList.clear();
                Gloabls.CricList.clear();
                for (int i = 0; i < dataSnapshot.getChildrenCount(); i++) {
                    DataModel dataModel = new DataModel();
                    int key = i + 1;
                    dataModel.fireBaseLink = dataSnapshot.child(String.valueOf(key)).child("link").getValue().toString();
                    dataModel.imgUrl = dataSnapshot.child(String.valueOf(key)).child("imgUrl").getValue().toString();
                    dataModel.channelName = dataSnapshot.child(String.valueOf(key)).child("channelName").getValue().toString();
                    dataModel.status = dataSnapshot.child(String.valueOf(key)).child("status").getValue().toString();
                    Gloabls.fooballList.add(dataModel);
                    // The same DataModel object goes into all three lists, so a change made through
                    // one shows in the others.
                    Gloabls.genericList.add(dataModel);
                    Gloabls.CricList.add(dataModel);
                }
                Collections.reverse(Gloabls.fooballList);
                Collections.reverse(Gloabls.genericList);
                Collections.reverse(Gloabls.CricList);
                getHockey();
            }
        });
    }

    private void getHockey() {
        FirebaseDatabase.getInstance().getReference().child("hockeyDb").child("links").addListenerForSingleValueEvent(new ValueEventListener() {
            public void onCancelled(DatabaseError databaseError) {
                avi.smoothToHide();
                Toast.makeText(Splash.this, "Error, please try again", Toast.LENGTH_LONG).show();
            }

            public void onDataChange(DataSnapshot dataSnapshot) {
                if (Splash.this.isDestroyed()) {
                    return;
                }
                // Same key scheme and fields as cricDb, read from the highest key down so the
                // channels join genericList after the cricket ones in the same order.
                Gloabls.hockeyList.clear();
                for (long i = dataSnapshot.getChildrenCount(); i > 0; i--) {
                    DataSnapshot channel = dataSnapshot.child(String.valueOf(i));
                    DataModel dataModel = new DataModel();
                    dataModel.fireBaseLink = channel.child("link").getValue().toString();
                    dataModel.imgUrl = channel.child("imgUrl").getValue().toString();
                    dataModel.channelName = channel.child("channelName").getValue().toString();
                    dataModel.status = channel.child("status").getValue().toString();
                    Gloabls.hockeyList.add(dataModel);
                    Gloabls.genericList.add(dataModel);
                }
                // MainActivity starts only here, after all the lists are filled. finish removes
                // Splash from the back stack.
                Intent intent = new Intent(Splash.this, MainActivity.class);
                Splash.this.startActivity(intent);
                Splash.this.finish();
            }
        });
    }

}
