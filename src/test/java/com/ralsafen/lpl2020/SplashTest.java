/*
 * Robolectric tests of Splash. The database is a JSON file whose path is set in the
 * firebase.database system property. splash() writes that file, empties the shared Gloabls lists
 * and runs Splash until the read answers. The tests check list order, the failed read, and a
 * second Splash in the same process.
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

import com.ralsafen.lpl2020.OtherAct.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /** Two news items, two cricDb and two hockeyDb channels. */
    static final String DATABASE = "{'schedule':{'links':{'1':" + news(1) + ",'2':" + news(2) + "}},"
            + "'cricDb':{'links':{'1':" + channel("c1") + ",'2':" + channel("c2") + "}},"
            + "'hockeyDb':{'links':{'1':" + channel("h1") + ",'2':" + channel("h2") + "}}}";

    static String news(int key) {
        // As the tests below show, teamName ends up as the title, Detail as the detail and link as
        // fireBaseLink.
        return "{'link':'url" + key + "','imgUrl':'img" + key + "','teamName':'title" + key
                + "','Detail':'detail" + key + "','imgTitle':'icon" + key + "'}";
    }

    static String channel(String name) {
        // Every field derives from the name, so one short string identifies a channel in any
        // assertion. For example, channel("c1") gives link url-c1 and status status-c1.
        return "{'link':'url-" + name + "','imgUrl':'img-" + name + "','channelName':'" + name
                + "','status':'status-" + name + "'}";
    }

    /** Points the database at a file with these contents and runs Splash on it. */
    static Splash splash(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        // The property stays set for every later test in the same JVM, which is why each call sets
        // it again.
        System.setProperty("firebase.database", file.getPath());
        // The lists are static and survive across tests, so they are emptied first and each test
        // starts from empty lists whatever ran before.
        for (List<?> list : new List<?>[]{Gloabls.newsFeedList, Gloabls.fooballList, Gloabls.genericList,
                Gloabls.allsportsList, Gloabls.CricList, Gloabls.hockeyList}) {
            list.clear();
        }
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The database read answers through the main looper. Idling delivers the answer, so when
        // this returns Splash has filled the lists and, on success, started MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    static String names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            // Assumes DataModel items. A list of NewsModel would throw ClassCastException here.
            names.add(((DataModel) item).channelName);
        }
        return String.join(" ", names);
    }

    @Test
    public void startFillsListsHighestKeyFirstAndOpensMain() throws Exception {
        Splash splash = splash(DATABASE);
        // Index 0 holds key 2 because the highest key comes first.
        assertEquals("title2", Gloabls.newsFeedList.get(0).title);
        assertEquals("detail2", Gloabls.newsFeedList.get(0).detail);
        assertEquals("url1", Gloabls.newsFeedList.get(1).fireBaseLink);
        // The football list is filled from the cricDb channels.
        assertEquals("c2 c1", names(Gloabls.fooballList));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableDatabaseKeepsSplash() throws Exception {
        Splash splash = splash("not json");
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The lists stay empty when the read fails.
        assertTrue(Gloabls.newsFeedList.isEmpty());
        assertEquals("Error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashCreatedAgainRefillsTheListsAndOpensMainOnce() throws Exception {
        splash(DATABASE);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Launched again while the app lives, and rotated before its first read answers.
        Robolectric.buildActivity(Splash.class).create().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // There are still two news items, not four, so the second run replaced the first run's
        // entries rather than adding to them.
        assertEquals(2, Gloabls.newsFeedList.size());
        assertEquals("c2 c1 h2 h1", names(Gloabls.genericList));
        // Two instances were created but only one MainActivity start is recorded, as the empty
        // lookup that follows proves.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
