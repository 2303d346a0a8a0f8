/*
 * Info screen that loads a native ad into its layout. onCreate sets the layout, calls loadNativeAd
 * with the ad container and attaches an InfoBackClickListener to the logo. loadNativeAd sets up a
 * Google Mobile Ads AdLoader: its unified-native listener gets this activity and the container,
 * and its ad listener gets this activity. bindNativeAd fills a UnifiedNativeAdView from one ad,
 * choosing video or image media and hiding the optional assets the ad lacks.
 */
package media.tool.claptofindphone.developer.App_Cont;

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
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import media.tool.claptofindphone.developer.R;

public class InfoActivity extends AppCompatActivity
{
    void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Video lifecycle events go to an InfoVideoCallback that holds this activity.
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new InfoVideoCallback(this));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // With video, the MediaView shows it and the image view is removed from the layout.
        // Without video, the ad's first image fills the ImageView and the MediaView is removed.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Each asset view is found inside adView and registered with it, so the ad view knows
        // which child shows each asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.info_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.info_ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon is set to GONE and takes no space. The missing price, store, rating and
        // advertiser views below use INVISIBLE and keep their space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // The star rating is a Double and is converted to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd is called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public void loadNativeAd(final LinearLayout infoAdLayout)
    {

        // The ad unit id is read from a string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(2131755049));

        builder.forUnifiedNativeAd(new InfoAdLoadedListener(this, infoAdLayout));

        // Default video options are attached to the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new InfoAdListener(this));
        AdLoader adLoader = builder.build();
        // A default AdRequest starts one load, and results arrive through the listeners registered
        // above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    ImageView logoView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);

        // The container is passed to loadNativeAd right after the layout is set, so the ad request
        // starts while the screen is being created.
        LinearLayout infoAdLayout = findViewById(R.id.infoAdLayout);
        loadNativeAd(infoAdLayout);

        logoView = findViewById(R.id.logoView);
        logoView.setOnClickListener(new InfoBackClickListener(this));
    }
}
