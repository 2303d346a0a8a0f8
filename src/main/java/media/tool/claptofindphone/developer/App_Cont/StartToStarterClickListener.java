/*
 * Click handler on StartActivity that opens the Starter settings screen, then asks StartActivity
 * to show its interstitial ad.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.content.Intent;
import android.view.View;

class StartToStarterClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartToStarterClickListener(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, Starter.class));
        activity.showInterstitialAd();
    }
}
