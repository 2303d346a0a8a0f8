/*
 * Tests the splash, exit and rating screens, which fetch an app list from a local AppListServer
 * started for each test and stopped after it. Each test resets the static AppSettings fields that
 * the screens share, because statics survive between tests in one JVM. It also sends a sticky
 * connectivity broadcast, so receivers that register later find the network up. The flows covered
 * are the two splash screens leading to the start screen, and the exit screen's fetched list, its
 * saved copy used offline, the exit dialog and the rating prompt.
 */
package media.tool.claptofindphone.developer.SplashExit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applist.AppListServer;

import java.util.Arrays;

import media.tool.claptofindphone.developer.App_Cont.StartActivity;
import media.tool.claptofindphone.developer.Host;
import media.tool.claptofindphone.developer.R;
import settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private AppListServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so the first fetch reaches it.
        server = AppListServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the list, layout state and store link left by an earlier test, so the tests do
        // not depend on each other's order.
        AppSettings.cardItems.clear();
        AppSettings.layoutState = 0;
        AppSettings.storeLink = null;
        Host.networkUp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent nextScreen() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static RecyclerView.Adapter<?> list(ExitActivity exit) {
        return ((RecyclerView) exit.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * A null active network reads as offline to the screens.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void splashScreensShowTheAppsAndLeadToTheStartScreen() throws Exception {
        FirstSplashActivity first = Robolectric.setupActivity(FirstSplashActivity.class);
        RecyclerView grid = first.findViewById(R.id.splash_grid);
        // The grid fills asynchronously, so this polls until the server's four apps arrive.
        assertTrue(Host.runUntil(() -> grid.getAdapter().getItemCount() == 4));
        first.findViewById(R.id.splash_start).performClick();
        assertTrue(first.isFinishing());
        Intent second = nextScreen();
        assertEquals(SecondSplashActivity.class.getName(), second.getComponent().getClassName());
        SecondSplashActivity splash = Robolectric.buildActivity(SecondSplashActivity.class, second).setup().get();
        RecyclerView secondGrid = splash.findViewById(R.id.splash_grid);
        assertTrue(Host.runUntil(() -> secondGrid.getAdapter().getItemCount() == 4));
        splash.findViewById(R.id.splash_start).performClick();
        assertEquals(StartActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void exitScreenListsTheAppsAndOpensTheirLinks() throws Exception {
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        assertTrue(Host.runUntil(() -> list(exit) != null && list(exit).getItemCount() == 4));
        // One row background per app, in this fixed order.
        assertEquals(Arrays.asList(R.drawable.a_layout, R.drawable.aa_layout, R.drawable.ar_layout, R.drawable.w_layout),
                AppSettings.rowBackgrounds);

        RecyclerView recycler = exit.findViewById(R.id.recyclerView);
        // Measuring and laying out makes the RecyclerView create its child views. Without this
        // step getChildAt returns null.
        recycler.measure(1080, 1920);
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(1).findViewById(R.id.clickArea).performClick();
        // The second row's click area opens that card's link.
        assertEquals(AppSettings.cardItems.get(1).getLink(), nextScreen().getDataString());

        exit.findViewById(R.id.exitapp).performClick();
        // While online, the exit button opens the store link. Once offline, the same button only
        // shows a toast.
        assertEquals(AppSettings.storeLink, nextScreen().getDataString());
        offline();
        exit.findViewById(R.id.exitapp).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        exit.findViewById(R.id.back).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineTheSavedListOrTheNoDataPanelShows() throws Exception {
        offline();
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // Offline and with nothing saved, a refresh shows the no-data frame.
        exit.refreshData();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.frame).getVisibility());

        // A connected and available Wi-Fi network, with no detailed state and subtype 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The connectivity broadcast triggers the reload that fills the list and hides the frame.
        Host.networkUp();
        assertTrue(Host.runUntil(() -> list(exit) != null && list(exit).getItemCount() == 4));
        assertEquals(View.GONE, exit.findViewById(R.id.frame).getVisibility());
        // A successful fetch also saves the list under exit_json.
        assertFalse(AppSettings.getSavedString(app, "exit_json").isEmpty());
        // One card is removed from memory, then an offline broadcast must rebuild the list from
        // the saved copy, giving four items again.
        AppSettings.cardItems.remove(0);
        offline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(4, list(exit).getItemCount());

        AppSettings.cardItems.clear();
        // A fresh screen with the in-memory list cleared still shows the four saved apps and no
        // frame.
        ExitActivity restarted = Robolectric.setupActivity(ExitActivity.class);
        assertEquals(View.GONE, restarted.findViewById(R.id.frame).getVisibility());
        assertEquals(4, list(restarted).getItemCount());
    }

    @Test
    public void exitDialogClosesTheAppAndTheRatingPromptAsksOnce() throws Exception {
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class).setup();
        ExitActivity exit = controller.get();
        // The rating prompt appears on its own within half a second of setup.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.cancel).performClick();
        assertFalse(prompt.isShowing());

        exit.showRateDialog();
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.ok).performClick();
        assertFalse(prompt.isShowing());
        // Accepting opens the store page for this package and stores isRated, after which
        // showRateDialog opens no new dialog.
        assertEquals("market://details?id=" + app.getPackageName(), nextScreen().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isRated", false));
        exit.showRateDialog();
        assertEquals(prompt, ShadowDialog.getLatestDialog());

        // The menu button opens the exit dialog with its message and one ad view. Its done button
        // closes both the dialog and the screen.
        exit.findViewById(R.id.menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please press done to close.", ((TextView) dialog.findViewById(R.id.exit_message)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) dialog.findViewById(R.id.adFrameLayout)).getChildCount());
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exit.isFinishing());
    }
}
