/*
 * Full-screen alarm activity shown after a clap. On resume it vibrates, plays a looping ringtone,
 * lights the camera torch and flashes the background between black and white, each according to
 * saved preferences. It also stops DetectingService and cancels a notification. The vibrator,
 * player, camera, active flag and blink state are static. The null checks on the vibrator, player
 * and camera stop a later resume from starting them twice. Tapping the background or pressing back
 * stops everything and returns to Starter. Pausing stops it after four seconds unless the activity
 * is resumed by then.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import media.tool.claptofindphone.developer.R;

public class FoundAlarm extends Activity
{
    private static SharedPreferences prefs;
    private static Vibrator vibrator;
    private static MediaPlayer player;

    private static RelativeLayout backgroundLayout;
    /**
     * Controls the BlinkThread loop: set true in onResume and false in onPause.
     */
    private static boolean active;

    private static Camera camera;
    private static boolean  blinkOn;

    private Window window;

    /**
     * AutoStopRunnable reads this to tell whether the activity came back within the delay.
     */
    private boolean paused = false;

    /**
     * Parallel lists filled by loadRingtones. The saved "ringtone" index points into ringtoneUris.
     */
    private List<String> ringtoneTitles = new ArrayList<>();
    private List<Uri> ringtoneUris = new ArrayList<>();

    private void stopAlarm()
    {
        // Each resource is released in its own try, so a null field or a failed call does not skip
        // the rest. The fields are set to null so that the next resume recreates them.
        try {
            vibrator.cancel();
            vibrator = null;
        }
        catch(Exception exception){}

        try{
            player.stop();
            player.release();
            player = null;
        }
        catch (Exception exception) {}

        try {
            // The camera is released only when the device reports a flash, which matches
            // startFlashlight opening it only in that case.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        catch (Exception exception) {}
    }


    private void startFlashlight()
    {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            // A camera that is already open is reused, so repeated resumes do not open it again.
            if (camera == null){
                try{
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        camera = Camera.open();
                        Camera.Parameters parameters = camera.getParameters();
                        // Torch mode together with startPreview keeps the flash lit while the
                        // preview runs.
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        camera.startPreview();
                    }
                }
                catch (Exception exception) {}
            }
        }
    }

    public void loadRingtones()
    {
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_RINGTONE);

        Cursor cursor = manager.getCursor();

        // Each call appends without clearing, so later resumes add duplicates after the first set.
        // Indexes saved against the first set still point at the same ringtones.
        while (cursor.moveToNext()) {
            String ringtoneTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            // The playable URI is the row's base URI with its id appended. For example, an id of
            // 42 gives the base followed by "/42".
            Uri ringtoneUri = Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX));
            ringtoneUris.add(ringtoneUri);
            ringtoneTitles.add(ringtoneTitle);
        }
    }



    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        stopAlarm();

        // Starter is brought forward in a new task, reused if it is already on top. Then the
        // default back handling finishes this activity.
        startActivity(new Intent(getApplicationContext(), Starter.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full screen, with the screen kept on while the alarm is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2131558431);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        backgroundLayout = this.findViewById(R.id.backgroundLayout);
        // Tapping anywhere on the background layout stops the alarm.
        backgroundLayout.setOnClickListener(new StopClickListener(this));

    }

    @Override
    protected void onDestroy()
    {
        stopAlarm();
        super.onDestroy();
    }


    @Override
    protected void onPause()
    {
        // Setting active to false ends the blink loop. Sound, vibration and torch continue until
        // AutoStopRunnable runs.
        active = false;
        paused = true;
        // For example, if the activity pauses at 0 s and resumes at 2 s, paused is false when the
        // runnable fires at 4 s, and nothing is stopped.
        new Handler().postDelayed(new AutoStopRunnable(this), 4000);
        super.onPause();
    }



    class BlinkThread extends Thread{
        final FoundAlarm alarm;

        BlinkThread(FoundAlarm alarm){
            this.alarm = alarm;
        }

        @Override
        public void run() {
            while (active){
                try{
                    // 100 ms between toggles gives one full black-white cycle every 200 ms.
                    sleep(100);
                    // View changes must run on the UI thread, so each toggle is posted there.
                    alarm.runOnUiThread(new BlinkToggle(this));
                }
                catch (Exception exception){
                    // An interrupt or any other exception ends the thread.
                    return;
                }
            }
        }

        class BlinkToggle implements Runnable{
            final BlinkThread thread;
            BlinkToggle(BlinkThread thread){
                this.thread = thread;
            }

            @Override
            public void run() {
                // A true blinkOn paints black and then flips, so the colours alternate on each
                // tick.
                backgroundLayout.setBackgroundColor(blinkOn? Color.BLACK : Color.WHITE);
                blinkOn = !blinkOn;
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onResume()
    {
        try{
            window = this.getWindow();
            // These flags let the alarm show over the lock screen and turn the display on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        catch (Exception e){

        }

        try {

            active = true;


            // The pattern starts at once, vibrates 500 ms and pauses 500 ms, repeating from index
            // 0 until cancelled. A vibrator that is already running is left alone.
            if (prefs.getBoolean(PrefKeys.receiverKey, PrefKeys.receiverDefault) && vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{0, 500, 500}, 0);
            }

            // Ringtones are loaded before the sound block below, which looks up the saved index in
            // ringtoneUris.
            loadRingtones();

        }
        catch (Exception exception) {
        }

        try{
            if (prefs.getBoolean(PrefKeys.clapKey, PrefKeys.clapDefault)){
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Sets the music stream to the saved volume, or to the stream's maximum when no
                // volume is saved.
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        prefs.getInt(PrefKeys.volumeKey, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)),
                        0
                );

                int ringtoneIndex = prefs.getInt(PrefKeys.ringtoneKey, -1);
                // An index of -1 means nothing was saved and selects the system default ringtone.
                // Any other value selects from the list just loaded.
                Uri ringtoneUri = ringtoneIndex == -1? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE): ringtoneUris.get(ringtoneIndex);


                // A player left over from an earlier resume keeps playing instead of a second one
                // starting.
                if(player == null) {
                    player = MediaPlayer.create(this.getApplicationContext() , ringtoneUri);
                    player.setLooping(true);
                    player.start();
                }
            }

        }
        catch (Exception exception) {
        }

        try {
            if (prefs.getBoolean(PrefKeys.flashKey, PrefKeys.flashDefault)){
                this.startFlashlight();
            }
            // The blink thread starts whether or not the flash preference is on.
            new BlinkThread(this).start();
        }
        catch (Exception exception){
        }


        try{
            // Marks detection as not running and sends the service a "stop" action, so it releases
            // the microphone and calls stopSelf. Then stopService ends it.
            prefs.edit().putBoolean("running", false).commit();
            Intent i = new Intent(getApplicationContext(), DetectingService.class);
            i.putExtra("action", "stop");
            startService(i);
            stopService(i);
        }
        catch (Exception e) {

        }

        try {
            NotificationManager nMgr = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
            nMgr.cancel(5);
        }catch (Exception e){

        }

        // Clearing paused makes a pending AutoStopRunnable from an earlier pause do nothing.
        paused = false;
        super.onResume();
    }

    class AutoStopRunnable implements Runnable
    {
        final FoundAlarm alarm;

        AutoStopRunnable(FoundAlarm alarm)
        {
            this.alarm = alarm;
        }

        @Override
        public void run() {
            // Stops the alarm only if the activity is paused at the moment this runs.
            if (alarm.paused){
                alarm.stopAlarm();
            }
        }
    }

    class StopClickListener implements View.OnClickListener
    {
        final FoundAlarm alarm;

        StopClickListener(FoundAlarm alarm)
        {
            this.alarm = alarm;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            // Stops the alarm, brings Starter forward in a new task, then finishes this activity.
            alarm.stopAlarm();
            alarm.startActivity(new Intent(alarm.getApplicationContext(), Starter.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            alarm.finish();
        }
    }

}
