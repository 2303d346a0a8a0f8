/*
 * Passes connectivity broadcasts to the screen that created the receiver. The two splash
 * activities reload their content, and ExitActivity refreshes its card list. The host comes only
 * from the one-argument constructor; with the no-argument one it stays null, fails every
 * instanceof check, and onReceive does nothing.
 */
package media.tool.claptofindphone.developer.SplashExit.Receiver;

import base.BaseReceiver;

import android.content.Context;
import android.content.Intent;

import media.tool.claptofindphone.developer.SplashExit.activities.ExitActivity;
import media.tool.claptofindphone.developer.SplashExit.activities.FirstSplashActivity;
import media.tool.claptofindphone.developer.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BaseReceiver {
    /**
     * The screen to notify; it is checked against each known activity type in turn.
     */
    Context hostContext;

    public NetworkChangeReceiver()
    {
    }
    public NetworkChangeReceiver(Context context)
    {
        hostContext=context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (hostContext instanceof FirstSplashActivity)
        {
            FirstSplashActivity activity=(FirstSplashActivity)hostContext;
            activity.loadContent();
        }
        else if (hostContext instanceof SecondSplashActivity)
        {
            SecondSplashActivity activity=(SecondSplashActivity)hostContext;
            activity.loadContent();
        }
        else if (hostContext instanceof ExitActivity)
        {
            ExitActivity activity=(ExitActivity)hostContext;
            activity.refreshData();
        }

    }
}
