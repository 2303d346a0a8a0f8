/*
 * Shows a loaded native ad in Starter's ad container. It inflates the ad layout, binds it through
 * Starter.bindNativeAd, and replaces any ad already shown.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import media.tool.claptofindphone.developer.R;

class StarterAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final Starter starter;
    final LinearLayout container;

    StarterAdLoadedListener(Starter starter, LinearLayout adContainer) {
        this.starter = starter;
        container = adContainer;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

        // Inflated without a parent and added to the container after the old children are cleared.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) starter.getLayoutInflater().inflate(R.layout.ad_unified, null);
        starter.bindNativeAd(nativeAd, adView);
        container.removeAllViews();
        container.addView(adView);
    }
}
