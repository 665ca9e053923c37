package com.ralsafen.lpl2020.fbads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Wraps one Facebook InterstitialAd and receives its callbacks itself; one instance holds at most
 * one ad.
 */
public class FacebookInterstitialAdPlugin implements InterstitialAdListener {
    private InterstitialAd interstitialAd = null;
    private String placementId = "";
    private Context context;

    public FacebookInterstitialAdPlugin(Context context){
        this.context = context;
    }

    /**
     * load an facebook InterstitialAd with placement ID
     *
     * @return true if the load call was made or the ad is already loaded, false if it failed
     */
    public boolean loadAd(String id){
        this.placementId = id;

        // The ad is created only once. Later calls keep the first placement id even though
        // placementId records the new one.
        if(interstitialAd == null){
            interstitialAd = new InterstitialAd(this.context, id);
        }

        try {
            // An ad that is already loaded is not loaded again, unless it was invalidated, and the
            // method still returns true.
            if (!interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = interstitialAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .withCacheFlags(CacheFlag.ALL)
                        .build();
                interstitialAd.loadAd(interstitialLoadAdConfig);
            }
            return true;
        } catch (Exception e) {
            // Logs the underlying cause if there is one, otherwise the exception itself. A null
            // message is logged as "null".
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.e("InterstitialLoadAdError", String.valueOf(cause.getMessage()));
            return false;
        }
    }

    /**
     * show an facebook InterstitialAd
     */

    public void showAd(){
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            // An invalidated ad is skipped silently; the next loadAd reloads it.
            if(this.interstitialAd.isAdInvalidated()){
                return;
            }
            InterstitialAd.InterstitialShowAdConfig interstitialShowAdConfig = this.interstitialAd.buildShowAdConfig()
                    .build();
            this.interstitialAd.show(interstitialShowAdConfig);
        }
    }

    public boolean destroyAd(){
        if(interstitialAd == null){
            return false;
        }
        this.interstitialAd.destroy();
        this.interstitialAd = null;
        return true;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("IamHere","jano i am displayed! ");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("IamHere","jano i am dissmissed ");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("IamHere","jano i am error! ");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("IamHere","i am loaded :) ");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("IamHere","i am clicked ");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("IamHere","i am shown ");
    }
}
