/*
 * Video lifecycle callback for Starter's native ad that only passes the end-of-video event to the
 * superclass.
 */
package media.tool.claptofindphone.developer.App_Cont;

import com.google.android.gms.ads.VideoController;

class StarterVideoCallback extends VideoController.VideoLifecycleCallbacks {
    final Starter starter;

    StarterVideoCallback(Starter starter) {
        this.starter = starter;
    }

    @Override
    public void onVideoEnd() {

        super.onVideoEnd();
    }
}
