// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loading marks the
// ad loaded and tells the listener at once; showing only tells the listener. Nothing is fetched.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false here, while the SDK returns true once a loaded ad has expired.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = true;
        listener.onAdLoaded(this);
    }

    public InterstitialShowAdConfig buildShowAdConfig() {
        return new InterstitialShowAdConfig();
    }

    public boolean show(InterstitialShowAdConfig config) {
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** The load config, which is its own builder. */
    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig withCacheFlags(CacheFlag flag) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    /** The show config, which is its own builder. */
    public static class InterstitialShowAdConfig {
        public InterstitialShowAdConfig build() {
            return this;
        }
    }
}
