/*
 * Robolectric tests of MainActivity, built from the intent that Splash starts after reading
 * SplashTest.DATABASE. Every screen therefore shows that fixture's two news items and its cricDb
 * and hockeyDb channels. The helpers open a drawer entry and wait for the drawer to close, read a
 * cell's text, and check the PlayerActivity intent that a tap starts.
 */
package com.ralsafen.lpl2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ralsafen.lpl2020.Sports.AllsportsFragment;
import com.ralsafen.lpl2020.Sports.CricketFragment;
import com.ralsafen.lpl2020.Sports.FootballFragment;
import com.ralsafen.lpl2020.Sports.HockeyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Splash fills the static Gloabls lists and records the MainActivity intent it started,
        // and MainActivity is then built from that very intent.
        Splash splash = SplashTest.splash(SplashTest.DATABASE);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Idling runs the fragment commit queued in onCreate, so the news feed is attached before
        // any test looks for its list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer entry and returns the list or grid of the screen it shows. */
    private AbsListView show(int entry, Class<? extends Fragment> screen) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // The drawer opens without animation, so the close that the item click triggers starts
        // from a fully open drawer.
        drawer.openDrawer(Gravity.START, false);
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, entry, entry);
        // Thirty steps of 20 ms give 600 ms of looper time. The assertion below depends on that
        // being enough for the close to settle.
        for (int frame = 0; frame < 30; frame++) {
            // Robolectric draws no frames: run the drawer's slide as a device's frames would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll advances the drawer's settling by one step, as a drawn frame would.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(screen, fragment.getClass());
        // The news list and the channel grids both use the id gridView, so one lookup serves every
        // screen.
        return fragment.getView().findViewById(R.id.gridView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertOpensPlayer(View view, String url, String name, String image) {
        view.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(image, intent.getStringExtra("image"));
    }

    @Test
    public void newsFeedShowsItemsAndOpensTheTappedOne() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFeedFragment);
        ListView list = main.findViewById(R.id.gridView);
        // The feed puts the highest key first, so key 2 appears above key 1.
        assertEquals("title2", text(list.getChildAt(0), R.id.titleText));
        assertEquals("detail2", text(list.getChildAt(0), R.id.detailText));
        assertEquals("title1", text(list.getChildAt(1), R.id.titleText));
        assertEquals("detail1", text(list.getChildAt(1), R.id.detailText));
        // The tap goes to the imagelayout inside the row, not to the row itself.
        assertOpensPlayer(list.getChildAt(1).findViewById(R.id.imagelayout), "url1", "title1", "img1");
    }

    @Test
    public void reusedNewsRowDropsThePreviousThumb() throws Exception {
        ListView list = main.findViewById(R.id.gridView);
        NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
        // Pointing at a real file lets Glide load from disk, so the image can arrive without
        // network.
        adapter.datalist.get(0).imgUrl = new File("src/main/res/drawable/news.png").getAbsolutePath();
        View row = adapter.getView(0, null, list);
        ImageView thumb = row.findViewById(R.id.thumb);
        // Glide loads off the main thread. Up to 500 polls of 10 ms, about 5 s, wait for the
        // result to be posted back and set on the thumb.
        for (int i = 0; i < 500 && thumb.getBackground() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumb.getBackground());
        // Rebinding the same row to position 1 must clear the old drawable at once, before any
        // load for item 1 could finish.
        adapter.getView(1, row, list);
        assertNull(thumb.getBackground());
    }

    /** The names in a channel grid, in order. */
    private static String names(AbsListView grid) {
        return SplashTest.names(((FragmentAdapter) grid.getAdapter()).datalist);
    }

    @Test
    public void drawerEntriesShowTheirScreens() {
        // All sports lists the cricDb channels and then the hockeyDb ones, each with the highest
        // key first.
        assertEquals("c2 c1 h2 h1", names(show(1, AllsportsFragment.class)));
        assertEquals("c2 c1", names(show(2, CricketFragment.class)));
        // The fixture has no football node, yet the football grid shows the cricDb channels.
        assertEquals("c2 c1", names(show(3, FootballFragment.class)));
        assertEquals("h2 h1", names(show(4, HockeyFragment.class)));
        // Ends on entry 0 to check that the drawer can return to the news feed after showing the
        // grids.
        show(0, NewsFeedFragment.class);
    }

    @Test
    public void channelGridShowsChannelsAndOpensTheTappedOne() {
        AbsListView grid = show(3, FootballFragment.class);
        // Name and status are joined so that one assertion reports both values of a cell.
        assertEquals("c2 status-c2", text(grid.getChildAt(0), R.id.channelName) + " " + text(grid.getChildAt(0), R.id.status));
        assertEquals("c1 status-c1", text(grid.getChildAt(1), R.id.channelName) + " " + text(grid.getChildAt(1), R.id.status));
        // A tap on the whole cell must pass c1's link, name and image to the player.
        assertOpensPlayer(grid.getChildAt(1), "url-c1", "c1", "img-c1");
    }
}
