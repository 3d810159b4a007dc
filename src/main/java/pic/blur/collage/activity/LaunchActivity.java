/*
 * Initialises the ad SDK behind a splash layout, shows one interstitial as soon as one is ready,
 * and hands over to HomeActivity from whichever path ends first. startAd is shared by the ad
 * listener and the delayed runnable: once either sets it, the other no longer acts on it.
 */
package pic.blur.collage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.interstitial.InterstitialAd;
import com.mitavio.sdk.interstitial.InterstitialAdListener;
import com.mitavio.sdk.utils.model.Scene;

import pic.blur.collage.R;

/**
 * Splash screen that starts the ad SDK and moves to HomeActivity when the interstitial closes, at
 * once when the SDK or the ad fails, or after delaym when no ad has been shown by then.
 */
public class LaunchActivity extends AppCompatActivity {
    /**
     * Fallback delay in milliseconds before the jump to Home.
     */
    int delaym = 2500;
    private Boolean startAd = false;
    /**
     * Sets the listener before loadAd. The availability callback shows the ad at most once,
     * guarded by startAd; close and show failure both open Home and finish.
     */
    private void initInterstitial() {
        InterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialAdAvailabilityChanged(boolean available) {
                Log.d("TAG", "onInterstitialAdAvailabilityChanged: " + available);
                if(available) {
                    if(InterstitialAd.isReady() && !startAd) {
                        startAd = true;
                        InterstitialAd.showAd("9963");
                    }
                }
            }

            @Override
            public void onInterstitialAdClicked(Scene scene) {
                Log.d("TAG", "onInterstitialAdClicked: " + scene.getN());
            }

            @Override
            public void onInterstitialAdClosed(Scene scene) {
                Log.d("TAG", "onInterstitialAdClosed: " + scene.getN());
                startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onInterstitialAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                if(scene != null) {
                    Log.d("TAG", "onInterstitialAdShowFailed: " + scene.getN());
                    Log.d("TAG", "onInterstitialAdShowFailed: " + error.getErrorMessage());
                }
                startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onInterstitialAdShowed(Scene scene) {
                Log.d("TAG", "onInterstitialAdShowed: " + scene.getN());
            }
        });

        InterstitialAd.loadAd();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcb_layout_launch);


        // The interstitial listener is set and loading starts only after init succeeds. On an
        // error Home opens at once.
        OmAds.init(new InitConfiguration.Builder()
                .appKey("YOUR_APP_KEY")
                .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL, OmAds.AD_TYPE.REWARDED_VIDEO)
                .logEnable(true)
                .build(), new InitCallback() {

            @Override
            public void onSuccess() {
                initInterstitial();
            }

            @Override
            public void onError(com.mitavio.sdk.utils.error.Error error) {
                startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
                finish();
            }
        });
        // Fallback timer on the main looper that runs delaym ms after onCreate. It does nothing
        // once an ad was started, or when an SDK error or ad callback is already finishing the
        // activity.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // startAd also keeps an ad that becomes available later from showing over Home.
                if (!startAd && !isFinishing()) {
                    startAd = true;
                    startActivity(new Intent(LaunchActivity.this, HomeActivity.class));
                    finish();
                }
            }
        }, delaym);
    }
}
