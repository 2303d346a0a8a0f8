/*
 * Ad callback for InfoActivity that logs the error code when a native ad fails to load and does
 * nothing else.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InfoAdListener extends AdListener {
    final InfoActivity activity;

    InfoAdListener(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }
}
