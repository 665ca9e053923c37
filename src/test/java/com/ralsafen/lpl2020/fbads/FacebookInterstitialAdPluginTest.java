/*
 * Checks FacebookInterstitialAdPlugin against the ad stub by counting the messages it logs under
 * the tag IamHere. A second loadAd must not load again, and showAd must do nothing until an ad has
 * loaded.
 */
package com.ralsafen.lpl2020.fbads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookInterstitialAdPluginTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own unloaded
     * plugin.
     */
    private final FacebookInterstitialAdPlugin ads = new FacebookInterstitialAdPlugin(RuntimeEnvironment.getApplication());

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("IamHere").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void loadAdLoadsOnce() {
        assertTrue(ads.loadAd("placement"));
        assertTrue(ads.loadAd("placement"));
        assertEquals(1, logged("i am loaded :) "));
    }

    @Test
    public void showAdShowsOnlyALoadedAd() {
        ads.showAd();
        assertEquals(0, logged("jano i am displayed! "));
        ads.loadAd("placement");
        ads.showAd();
        assertEquals(1, logged("jano i am displayed! "));
    }
}
