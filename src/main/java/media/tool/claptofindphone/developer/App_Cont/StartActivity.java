/*
 * Wires the settings and info buttons to listener objects built with this activity. It starts an
 * asynchronous native-ad load into the start_ad container and preloads the interstitial.
 * bindNativeAd and showInterstitialAd are package-private, so the helper listener classes in this
 * package can reach them. The interstitial field is created only in onCreate, so both ad paths
 * depend on onCreate having run first.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import media.tool.claptofindphone.developer.R;
import media.tool.claptofindphone.developer.SplashExit.activities.ExitActivity;

/**
 * Start screen: leads to the settings and to the info screen, each time showing the interstitial
 * ad, and shows a native ad. Back leads to the exit screen.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Set in onCreate; showInterstitialAd dereferences it without a null check.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.start_settings).setOnClickListener(new StartToStarterClickListener(this));
        findViewById(R.id.start_info).setOnClickListener(new StartToInfoClickListener(this));

        loadAd((LinearLayout) findViewById(R.id.start_ad));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        // Loading starts at once so the ad may be ready by the time a button is pressed; until
        // then showInterstitialAd does nothing.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; the exit screen opens on top of
        // it and back from there can return here.
        startActivity(new Intent(this, ExitActivity.class));
    }

    void showInterstitialAd() {
        // When the ad is not loaded yet the call is silently skipped, and no new load is requested
        // after a show.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void loadAd(LinearLayout adContainer) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        // The listener receives the loaded native ad together with the container it should be
        // placed in.
        builder.forUnifiedNativeAd(new StartAdLoadedListener(this, adContainer));

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        // Default video options, so any video follows the SDK's default playback settings.
        adOptions.setVideoOptions(new VideoOptions.Builder().build());
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new StartAdListener(this));

        // Asynchronous: results arrive later through the listener and StartAdListener, not through
        // this method.
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds as Starter's does: video or the first image, the texts, and each optional asset shown
     * only when the ad has it.
     */
    void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new StartVideoCallback(this));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // An ad is shown either as video in the MediaView or as an image, never both; the unused
        // view is set to GONE.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Assumes an ad without video has at least one image; get(0) throws on an empty list.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // Registering each asset view with the ad view is what lets the SDK link clicks and
        // impressions to them.
        adView.setHeadlineView(adView.findViewById(R.id.ad_title));
        adView.setBodyView(adView.findViewById(R.id.ad_text));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_logo));
        adView.setPriceView(adView.findViewById(R.id.adPrice));
        adView.setStarRatingView(adView.findViewById(R.id.ad_start));
        adView.setStoreView(adView.findViewById(R.id.adStore));
        adView.setAdvertiserView(adView.findViewById(R.id.adAdvertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon uses GONE, freeing its space, whereas price, store, advertiser and rating use
        // INVISIBLE, keeping the layout fixed.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        showText(adView.getPriceView(), nativeAd.getPrice());
        showText(adView.getStoreView(), nativeAd.getStore());
        showText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled, so the ad view starts
        // tracking the finished layout.
        adView.setNativeAd(nativeAd);
    }

    /**
     * A null text hides the view but keeps its space; the old text stays set underneath, so only
     * visibility changes.
     */
    private static void showText(View view, String text) {
        view.setVisibility(text == null ? View.INVISIBLE : View.VISIBLE);
        if (text != null) {
            ((TextView) view).setText(text);
        }
    }
}
