/*
 * Video lifecycle callback for ads in StartActivity that only forwards the end-of-video event to
 * the superclass.
 */
package media.tool.claptofindphone.developer.App_Cont;

import com.google.android.gms.ads.VideoController;

class StartVideoCallback extends VideoController.VideoLifecycleCallbacks {
    final StartActivity activity;

    StartVideoCallback(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
