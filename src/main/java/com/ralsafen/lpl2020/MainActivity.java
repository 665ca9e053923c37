/*
 * Hosts a five-entry drawer over a fragment container. The index of a drawer row picks the
 * fragment in showFragment. A static interstitial ad helper is created in each onCreate and
 * released in onDestroy.
 */
package com.ralsafen.lpl2020;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ralsafen.lpl2020.OtherAct.DrawerModel;
import com.ralsafen.lpl2020.Sports.AllsportsFragment;
import com.ralsafen.lpl2020.Sports.CricketFragment;
import com.ralsafen.lpl2020.Sports.FootballFragment;
import com.ralsafen.lpl2020.Sports.HockeyFragment;
import com.ralsafen.lpl2020.fbads.FacebookInterstitialAdPlugin;

/**
 * Opens on the news feed; the drawer switches the container between the news feed and the four
 * channel grids.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The field is public and static, so the helper can be reached through MainActivity. Each new
     * MainActivity overwrites it, and onDestroy destroys whichever helper the field holds at that
     * time.
     */
    public static FacebookInterstitialAdPlugin fbAds;
    DrawerLayout drawerLayout;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        fbAds = new FacebookInterstitialAdPlugin(this);
        drawerLayout = findViewById(R.id.drawerLayout);
        ListView drawerList = findViewById(R.id.drawerList);
        // The names and images arrays pair by index and must keep the same length and order. The
        // same index selects the screen: 0 news, 1 all sports, 2 cricket, 3 football, 4 hockey.
        String[] names = {"News", "All sports", "Cricket", "Football", "Hockey"};
        int[] images = {R.drawable.news, R.drawable.allsports, R.drawable.cricket, R.drawable.football, R.drawable.hockey};
        // getView is overridden because drawer_item holds an image as well as a text. The stock
        // ArrayAdapter binding would only set text through toString.
        ArrayAdapter<DrawerModel> adapter = new ArrayAdapter<DrawerModel>(this, R.layout.drawer_item) {
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.drawer_item, viewGroup, false);
                }
                ((TextView) view.findViewById(R.id.drawerName)).setText(getItem(i).drawerName);
                ((ImageView) view.findViewById(R.id.drawerImage)).setImageResource(getItem(i).drawerImage);
                return view;
            }
        };
        for (int i = 0; i < names.length; i++) {
            DrawerModel drawerModel = new DrawerModel();
            drawerModel.drawerName = names[i];
            drawerModel.drawerImage = images[i];
            adapter.add(drawerModel);
        }
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showFragment(i);
                drawerLayout.closeDrawers();
            }
        });
        // This runs only on a fresh start. After recreation the FragmentManager restores the
        // fragment it held, and showing the news feed again would replace that screen.
        if (bundle == null) {
            showFragment(0);
        }
    }

    protected void onDestroy() {
        fbAds.destroyAd();
        super.onDestroy();
    }

    private void showFragment(int i) {
        Fragment fragment;
        switch (i) {
            case 1:
                fragment = new AllsportsFragment();
                break;
            case 2:
                fragment = new CricketFragment();
                break;
            case 3:
                fragment = new FootballFragment();
                break;
            case 4:
                fragment = new HockeyFragment();
                break;
            // Any position outside 1 to 4, including 0, falls back to the news feed.
            default:
                fragment = new NewsFeedFragment();
        }
        // replace removes whatever fragment is in the container, and nothing is added to the back
        // stack. commit is asynchronous, so the new fragment attaches on a later pass of the main
        // looper, not before this call returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
