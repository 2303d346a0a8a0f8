/*
 * Click handler on StartActivity that opens InfoActivity, then asks StartActivity to show its
 * interstitial ad.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.content.Intent;
import android.view.View;

class StartToInfoClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartToInfoClickListener(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void onClick(View view) {
        // The new screen is started before the interstitial request, so the ad shows on top of the
        // navigation.
        activity.startActivity(new Intent(activity, InfoActivity.class));
        activity.showInterstitialAd();
    }
}
