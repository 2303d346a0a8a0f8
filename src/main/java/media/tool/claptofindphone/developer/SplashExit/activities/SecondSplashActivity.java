package media.tool.claptofindphone.developer.SplashExit.activities;

import media.tool.claptofindphone.developer.App_Cont.StartActivity;

/**
 * The second splash screen: the same more-apps grid, and the start button leads to StartActivity.
 */
public class SecondSplashActivity extends FirstSplashActivity {
    @Override
    Class<?> nextScreen() {
        return StartActivity.class;
    }
}
