/*
 * Video lifecycle callback for ads in InfoActivity. Its only override passes the end-of-video
 * event to the superclass.
 */
package media.tool.claptofindphone.developer.App_Cont;

import com.google.android.gms.ads.VideoController;

class InfoVideoCallback extends VideoController.VideoLifecycleCallbacks {
    final InfoActivity activity;

    InfoVideoCallback(InfoActivity infoActivity) {
        activity = infoActivity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();

    }
}
