/*
 * Walks the start, settings and info screens. Each one must fill its ad slot, and its buttons must
 * lead to the expected next screen. The settings screen must also show and write back the same
 * preferences file, named after the package. Navigation is read from Robolectric's queue of
 * started activities, one intent per check, so each click's target must be taken before the next
 * click.
 */
package media.tool.claptofindphone.developer.App_Cont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.warkiz.widget.IndicatorSeekBar;

import media.tool.claptofindphone.developer.R;
import media.tool.claptofindphone.developer.Ringtones;
import media.tool.claptofindphone.developer.SplashExit.activities.ExitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
    }

    /**
     * Pops the next started activity, so successive calls see successive screens. It throws
     * NullPointerException if nothing was started.
     */
    private String nextScreen() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs pending main-looper work first, because the ad arrives asynchronously. It then expects
     * exactly one child in the container and non-empty headline and call-to-action text.
     */
    private static void assertAdShows(Activity activity, int container, int headline) {
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(container)).getChildCount());
        assertFalse(((TextView) activity.findViewById(headline)).getText().toString().isEmpty());
        assertFalse(((TextView) activity.findViewById(R.id.ad_call_to_action)).getText().toString().isEmpty());
    }

    @Test
    public void startScreenShowsItsAdAndLeadsOn() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertAdShows(start, R.id.start_ad, R.id.ad_title);
        assertFalse(((TextView) start.findViewById(R.id.ad_text)).getText().toString().isEmpty());
        start.findViewById(R.id.start_settings).performClick();
        assertEquals(Starter.class.getName(), nextScreen());
        start.findViewById(R.id.start_info).performClick();
        assertEquals(InfoActivity.class.getName(), nextScreen());
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextScreen());
    }

    @Test
    public void settingsAreShownFromAndSavedToPreferences() {
        Ringtones.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The seeded values must come back as the widget states checked below. For example, claps
        // 2 shows as sensitivity progress 1, labelled Medium sensitive.
        prefs.edit().putBoolean(PrefKeys.clapKey, false).putBoolean(PrefKeys.receiverKey, false)
                .putInt(PrefKeys.volumeKey, 3).putInt(PrefKeys.ringtoneKey, 2).putInt("claps", 2).commit();
        Starter starter = Robolectric.setupActivity(Starter.class);
        // Lets pending main-looper work, such as the ringtone list and the ad, finish before the
        // views are read.
        ShadowLooper.idleMainLooper();

        CheckBox clap = starter.findViewById(R.id.checkBox_sensitive);
        CheckBox receiver = starter.findViewById(R.id.checkBox_reciever);
        SeekBar volume = starter.findViewById(R.id.volume_seek_bar);
        Spinner ringtone = starter.findViewById(R.id.ringtoneSpinner);
        IndicatorSeekBar sensitivity = starter.findViewById(R.id.cls);
        TextView level = starter.findViewById(R.id.sensitivity_level);
        assertFalse(clap.isChecked());
        // While the clap box is unchecked, the ringtone spinner is hidden.
        assertEquals(View.GONE, ringtone.getVisibility());
        assertFalse(receiver.isChecked());
        // The flash box starts checked even though no flash preference was seeded.
        assertTrue(((CheckBox) starter.findViewById(R.id.checkBox_flash)).isChecked());
        // The volume bar's maximum follows the device's music-stream maximum.
        assertEquals(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(3, volume.getProgress());
        assertEquals(Ringtones.TITLES.length, ringtone.getCount());
        assertEquals(Ringtones.TITLES[2], ringtone.getSelectedItem());
        assertEquals(1, sensitivity.getProgress());
        assertEquals("Medium sensitive", level.getText().toString());
        assertAdShows(starter, R.id.framead, R.id.ad_title);

        clap.setChecked(true);
        assertEquals(View.VISIBLE, starter.findViewById(R.id.clap_sensitivity_hint).getVisibility());
        receiver.setChecked(true);
        volume.setProgress(5);
        ringtone.setSelection(0);
        // Spinner selection callbacks are posted to the looper, so this idle makes the ringtone
        // write land before the asserts.
        ShadowLooper.idleMainLooper();
        // Progress 2 stores claps 3 and shows Not sensitive. So claps equals progress plus one,
        // and more claps means lower sensitivity.
        sensitivity.setProgress(2);
        assertTrue(prefs.getBoolean(PrefKeys.clapKey, false));
        assertTrue(prefs.getBoolean(PrefKeys.receiverKey, false));
        assertEquals(5, prefs.getInt(PrefKeys.volumeKey, 0));
        assertEquals(0, prefs.getInt(PrefKeys.ringtoneKey, -1));
        assertEquals(3, prefs.getInt("claps", 0));
        assertEquals("Not sensitive", level.getText().toString());

        starter.findViewById(R.id.about_us).performClick();
        assertEquals(InfoActivity.class.getName(), nextScreen());
        starter.findViewById(R.id.allsett).performClick();
        // The allsett button closes the settings screen.
        assertTrue(starter.isFinishing());
    }

    @Test
    public void infoScreenShowsItsAdAndTheLogoGoesBack() {
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        // The info screen's ad uses its own container and headline ids.
        assertAdShows(info, R.id.infoAdLayout, R.id.ad_headline);
        assertFalse(((TextView) info.findViewById(R.id.info_ad_body)).getText().toString().isEmpty());
        info.findViewById(R.id.logoView).performClick();
        assertTrue(info.isFinishing());
    }
}
