/*
 * Checks the alarm screen that detection opens. On setup it must vibrate, play the chosen ringtone
 * at the saved volume, light the torch, clear the running flag and send the detector a stop. It
 * then blinks its background until silenced. Each test silences it in a different way: a tap on
 * the background, Back, or four seconds in the paused state. setUp installs the fake media
 * provider, declares a camera flash, captures each MediaPlayer as it is created and seeds the
 * preferences the alarm reads, so it has to run before the activity is built.
 */
package media.tool.claptofindphone.developer.App_Cont;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;


import media.tool.claptofindphone.developer.Host;
import media.tool.claptofindphone.developer.R;
import media.tool.claptofindphone.developer.Ringtones;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class FoundAlarmTest {
    private Application app;
    private SharedPreferences prefs;
    private MediaPlayer player;
    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Ringtones.install();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Every media source reports a 3000 ms duration and no preparation delay, so the alarm's
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Keeps the most recently created player, so assertSilent checks the one the alarm made.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // Ringtone position 1 must map to Ringtones.uri(1), the internal audio row with id 2.
        prefs.edit().putBoolean("running", true).putInt(PrefKeys.volumeKey, 4).putInt(PrefKeys.ringtoneKey, 1).commit();
    }

    private void assertSilent() {
        assertFalse(vibrator.isVibrating());
        assertFalse(player.isPlaying());
    }

    @Test
    public void alarmRingsVibratesLightsAndBlinksUntilTapped() throws Exception {
        ActivityController<FoundAlarm> alarm = Robolectric.buildActivity(FoundAlarm.class).setup();
        assertTrue(vibrator.isVibrating());
        // With a repeat index of 0 the 0, 500, 500 pattern loops from its start until cancelled.
        assertArrayEquals(new long[] {0, 500, 500}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        assertTrue(player.isPlaying());
        assertEquals(Ringtones.uri(1), shadowOf(player).getSourceUri());
        assertEquals(4, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
        assertFalse(prefs.getBoolean("running", true));
        assertEquals("stop", shadowOf(app).getNextStartedService().getStringExtra("action"));

        View background = alarm.get().findViewById(R.id.backgroundLayout);
        // Polls until a blink turns the background white.
        assertTrue(Host.runUntil(() -> ((ColorDrawable) background.getBackground()).getColor() == Color.WHITE));

        background.performClick();
        assertSilent();
        assertEquals(Starter.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.get().isFinishing());
    }

    @Test
    public void backStopsTheAlarmAndReturnsToSettings() {
        FoundAlarm alarm = Robolectric.setupActivity(FoundAlarm.class);
        alarm.onBackPressed();
        assertSilent();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Starter.class.getName(), next.getComponent().getClassName());
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void leftPausedForFourSecondsItFallsSilent() {
        ActivityController<FoundAlarm> alarm = Robolectric.buildActivity(FoundAlarm.class).setup().pause();
        // At 3.9 s the paused alarm still vibrates. Another 0.2 s crosses the four-second mark, by
        // which point it must be silent.
        ShadowLooper.idleMainLooper(3900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(vibrator.isVibrating());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertSilent();
        alarm.destroy();
    }
}
