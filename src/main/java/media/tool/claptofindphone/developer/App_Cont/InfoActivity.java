package media.tool.claptofindphone.developer.App_Cont;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.l_2;
import com.google.android.gms.ads.m_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.b_2.b_3;
import com.google.android.gms.ads.formats.j_2;

import java.util.List;

import media.tool.claptofindphone.developer.R;

public class InfoActivity extends androidx.appcompat.app.m_2
{
    /**
     * Fills the native ad view; every optional asset that is null hides its view, and video is
     * preferred over a still image.
     */
    private void populateAdView(j_2 nativeAd, UnifiedNativeAdView adView) {
        l_2 vc = nativeAd.j();
        vc.a(new InfoVideoCallback(this));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // When the ad has video, the media view is used and the image view is hidden.
        if (vc.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<b_3> images = nativeAd.f();
            // Assumes at least one image when there is no video; an empty list throws here.
            mainImageView.setImageDrawable(images.get(0).a());
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.info_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.info_ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.g() == null) {
            // INVISIBLE rather than GONE keeps the layout space for optional fields.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }
        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }
        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Must come after all asset views are registered so the SDK can track them.
        adView.setNativeAd(nativeAd);
    }

    public void loadNativeAd(final LinearLayout infoAdLayout)
    {

        // The ad unit id comes from a string resource.
        c_2.a_2 builder = new c_2.a_2(this, getString(2131755049));

        builder.a(new InfoAdLoadedListener(this, infoAdLayout));

        m_2 videoOptions = new m_2.a_2().a();
        com.google.android.gms.ads.formats.c_2.a_2 adOptions = new com.google.android.gms.ads.formats.c_2.a_2();
        adOptions.a(videoOptions);
        builder.a(adOptions.a());

        builder.a(new InfoAdListener(this));
        c_2 adLoader = builder.a();
        // Loading starts right away with a default request; the listeners receive the result.
        adLoader.a(new d_2.a_2().a());
    }


    ImageView logoView;
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);

        LinearLayout infoAdLayout = (LinearLayout) findViewById(R.id.infoAdLayout);
        // Requested before the logo is wired, so the ad load starts as early as possible.
        loadNativeAd(infoAdLayout);

        logoView = (ImageView) findViewById(R.id.logoView);
        logoView.setOnClickListener(new InfoBackClickListener(this));
    }
}
