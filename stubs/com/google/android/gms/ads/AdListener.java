// Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks that this app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
