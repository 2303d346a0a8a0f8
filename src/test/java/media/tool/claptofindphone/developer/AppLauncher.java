package media.tool.claptofindphone.developer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import applist.AppListServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would, with the stand-in app-list server up: the launcher activity
 * of the manifest, its main looper running until the more-apps grid is filled, then a screenshot
 * in target/launcher.png. Not a test: run it with mvn test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppListServer server = AppListServer.start();
        try {
            Host.networkUp();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("media.tool.claptofindphone.developer");
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            RecyclerView grid = activity.findViewById(R.id.splash_grid);
            assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() > 0));
            // a moment more for Glide to bring the icons
            Host.runUntil(() -> false, 20);
            File screenshot = new File("target/launcher.png");
            Host.screenshot(activity.getWindow().getDecorView(), screenshot);
            System.out.println("Screenshot: " + screenshot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
