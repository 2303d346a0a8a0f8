/*
 * Ad callback for Starter that logs the error code when its native ad fails to load.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class StarterAdListener extends AdListener {
    final Starter starter;

    StarterAdListener(Starter starter) {
        this.starter = starter;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
    }
}
