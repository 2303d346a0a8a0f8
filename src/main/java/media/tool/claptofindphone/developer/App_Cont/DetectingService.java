/*
 * Foreground service that listens to the microphone and opens the FoundAlarm activity when a clap
 * is detected. onStartCommand starts or stops listening according to the "action" extra.
 * startListening builds an AudioSampler, builds a ClapDetector over it with the saved clap count,
 * and registers the service as the detector's listener. The first onClap tears both down, starts
 * FoundAlarm in a new task and stops the service. The alarmFired flag, the sampler and the
 * detector are state shared by these methods, and each startListening call resets it.
 */
package media.tool.claptofindphone.developer.App_Cont;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class DetectingService extends Service implements ClapDetector.ClapListener
{
    /**
     * Preferences stored under the package name. "claps" sets the detector's clap count, and
     * "running" is only logged here.
     */
    SharedPreferences prefs;

    private ClapDetector clapDetector;
    private AudioSampler sampler;
    /**
     * Guards onClap so that a burst of claps opens the alarm only once per listening session.
     */
    private boolean alarmFired = false;

    @SuppressLint("WrongConstant")
    private void showFoundAlarm()
    {
        Log.v("AAA", "proc3 " + prefs.getBoolean("running", false));
        Intent i = new Intent(getApplicationContext(), FoundAlarm.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.v("AAA", "proc3 startActivity");
        startActivity(i);

        // The service ends after handing off to the alarm. FoundAlarm also sends a stop action
        // when it resumes.
        stopSelf();
    }

    private void showForegroundNotification()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel with IMPORTANCE_NONE. The builder below passes the same channel id, which
            // a notification needs on O and later.
            NotificationChannel chan = new NotificationChannel("com.example.simpleapp",
                    "My Background Service", NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            // ongoing notification that keeps the listening service in the foreground
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "com.example.simpleapp");
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(2131689474);
            notificationBuilder.setContentTitle("App is running in background");
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
            Notification notification = notificationBuilder.build();
            // Uses notification id 2 on O and later. onCreate uses id 1 with an empty Notification
            // on older releases.
            startForeground(2, notification);
        }
    }

    private void startListening() {
        // Any previous sampler and detector are torn down first, so a repeated start command
        // replaces them instead of leaving a second recorder open. Failures in that teardown are
        // ignored.
        alarmFired = false;
        try{
            stopListening();
        }
        catch (Exception e){
        }

        // If building the sampler or the detector fails, the exception is swallowed, and the
        // service stays in the foreground without listening.
        try{
            sampler = new AudioSampler(this);
            sampler.startRecording();

            // The clap count comes from the "claps" preference, which defaults to 1.
            clapDetector = new ClapDetector(sampler,prefs.getInt("claps", 1));
            Log.v("A", "AAAAAAAAAAAAAAAAAAAAA " + prefs.getInt("claps", 1));
            clapDetector.setListener(this);
            clapDetector.start();
        }
        catch (Exception e){

        }
    }


    @Override
    public void onClap() {
        Log.v("AAA", "proc3 "+alarmFired);
        if (!alarmFired){
            // stopListening detaches this service as the detector's listener and releases the
            // recorder before the flag is set and the alarm opens.
            stopListening();
            alarmFired = true;
            showFoundAlarm();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        } else {
            // Before O, the service goes foreground with an empty Notification under id 1. From O
            // on, the channel-backed notification is built instead.
            startForeground(1, new Notification());
        }
    }

    private void stopListening() {
        // The detector is stopped and detached before its sampler's recorder is stopped and
        // released. Each field is set to null, so calling this again does nothing.
        if (clapDetector != null) {
            clapDetector.stopDetecting();
            clapDetector.setListener(null);
            clapDetector = null;
        }

        if (sampler != null) {
            sampler.stopRecording();
            sampler = null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flag, int id)
    {
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // A null intent, which the system passes when it restarts a sticky service, or an intent
        // without extras is treated as a start.
        if (intent == null || intent.getExtras() == null) {
            startListening();
        } else {
            // Only "start" and "stop" are acted on. Any other value, or extras without an "action"
            // key, leave the service as it is.
            if (intent.getExtras().containsKey("action")) {
                if (intent.getStringExtra("action").equals("start")) {
                    startListening();
                }

                if (intent.getStringExtra("action").equals("stop")) {
                    stopListening();
                    stopSelf();
                }
            }
        }
        return super.onStartCommand(intent, flag, id);
    }

    /**
     * Opens the microphone as 44100 Hz mono 16-bit PCM and reads fixed 2048-byte blocks.
     * readAmplitude uses these blocks to report only sound loud enough to count. When the first
     * recorder cannot be built, other formats are probed.
     */
    class AudioSampler
    {
        final DetectingService service;

        private AudioRecord recorder = null;
        private byte[] buffer;

        private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        private int  audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        private int bufferSize = 2048;

        private int[] sampleRates = { 8000, 11025, 22050, 44100 };
        /**
         * Index 3 selects 44100 Hz for the first attempt.
         */
        private int sampleRate = sampleRates[3];

        public AudioSampler(DetectingService service){
            this.service = service;

            try {
                recorder = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        sampleRate,
                        channelConfig,
                        audioFormat,
                        AudioRecord.getMinBufferSize(
                                sampleRate,
                                channelConfig,
                                audioFormat
                        )
                );
            }
            catch (Exception exception){
                // The fallback runs only when the constructor throws. A recorder that is built but
                // left uninitialized is kept.
                recorder = findWorkingRecorder();
            }

            buffer = new byte[bufferSize];
        }

        public AudioRecord findWorkingRecorder()
        {
            AudioRecord tempRecorder;
            // Tries every rate, encoding and channel combination and returns the first recorder
            // that reports STATE_INITIALIZED, or null if none does. The others are released.
            for (int sr: sampleRates){
                // Probing goes from the lowest rate up, tries 8-bit before 16-bit and mono before
                // stereo, so 8000 Hz 8-bit mono is the first candidate.
                for (short af: new short[] { AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT }){
                    for (short cc: new short[] { AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO }){
                        try {
                            int bufferSize = AudioRecord.getMinBufferSize(sr, cc, af);
                            // A combination the device rejects returns ERROR_BAD_VALUE and is
                            // skipped. So is any combination whose constructor throws, and the
                            // search goes on.
                            if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                                // The default source is passed here, unlike the constructor
                                // above, which passes MediaRecorder.AudioSource.MIC.
                                tempRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sr, cc, af, bufferSize);
                                if (tempRecorder.getState() == AudioRecord.STATE_INITIALIZED){
                                    return tempRecorder;
                                }
                                tempRecorder.release();
                            }
                        }
                        catch(Exception exception)
                        {
                        }
                    }
                }
            }
            return null;
        }

        public AudioRecord getRecorder()
        {
            // A missing recorder is looked for again here, using the same probing order.
            if (recorder == null){
                recorder = findWorkingRecorder();
            }

            return recorder;
        }

        // returns the buffer when its mean amplitude is loud enough, otherwise null
        public byte[] readAmplitude()
        {
            recorder.read(buffer, 0, bufferSize);

            // 1024 sample magnitudes of at most 32768 each add up to no more than about 33.5
            // million, which fits in an int.
            int amplitudeSum = 0;
            for (int i = 0; i < bufferSize; i += 2) {
                // Builds each little-endian 16-bit sample: the low byte is masked to unsigned, the
                // high byte is shifted up, and the cast to short restores the sign. For example,
                // bytes 0x38 and 0xFF give -200, which adds 200 to the sum.
                final int curSample = (short)((buffer[i] & 0xFF) | buffer[i + 1] << 8);
                amplitudeSum += Math.abs(curSample);
            }

            // The sum is divided by the byte count and then by 2. For example, 1024 samples each
            // of magnitude 120 sum to 122880, /2048 gives 60, and /2 gives 30, which passes the
            // check below. So the threshold equals an average sample magnitude of 120.
            int meanAmpl = (amplitudeSum / bufferSize)/2;

            if (meanAmpl < 30.0) return null;

            return buffer;
        }

        public void startRecording()
        {
            try{
                // A failed start, or a null recorder, is swallowed.
                recorder.startRecording();
            }
            catch (Exception e){

            }
        }

        public void stopRecording()
        {
            try{
                // The recorder is stopped before it is released. Failures on a null or
                // uninitialized recorder are swallowed.
                recorder.stop();
                recorder.release();
            }
            catch (Exception e){

            }

        }
    }
}
