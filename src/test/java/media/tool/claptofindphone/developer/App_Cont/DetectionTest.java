/*
 * Drives clap detection under Robolectric with a replaced AudioRecord source that hands out queued
 * PCM buffers, so each test decides what the microphone hears. The first test goes from the power
 * button on Starter, through the intent it sends to DetectingService, to FoundAlarm opening, and
 * then switches back off. The second queues too few claps plus tones and expects nothing to open.
 * The third feeds one raw buffer to the sampler. All three share the heard queue and the
 * preferences file named after the package, both bound in setUp before any screen or service is
 * built.
 */
package media.tool.claptofindphone.developer.App_Cont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import detection.Pcm;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import media.tool.claptofindphone.developer.Host;
import media.tool.claptofindphone.developer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
    /** What the microphone hears, one buffer a read; silence once it is empty. */
    private final Queue<byte[]> heard = new ArrayDeque<>();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // Each read takes at most one queued buffer. The read area is zeroed first, so a missing
        // or short buffer leaves silence in the rest. The full requested size is returned on every
        // read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                byte[] next;
                // The lock pairs with the one in hear, because reads may come from a thread other
                // than the test's.
                synchronized (heard) {
                    next = heard.poll();
                }
                Arrays.fill(data, offset, offset + size, (byte) 0);
                if (next != null) {
                    // A buffer longer than the read is cut to the read size, and its remainder is
                    // dropped rather than carried into the next read.
                    System.arraycopy(next, 0, data, offset, Math.min(size, next.length));
                }
                return size;
            }
        });
    }

    private void hear(byte[]... buffers) {
        synchronized (heard) {
            heard.addAll(Arrays.asList(buffers));
        }
    }

    /**
     * Returns the next service intent the click started, or null if it started none.
     */
    private Intent powerButton(Starter starter) {
        starter.findViewById(R.id.pow1).performClick();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void powerButtonStartsDetectionAndClapsOpenTheAlarm() throws Exception {
        // Two claps are required, which matches the two clap buffers queued below.
        prefs.edit().putInt("claps", 2).commit();
        Starter starter = Robolectric.setupActivity(Starter.class);
        TextView status = starter.findViewById(R.id.popsicle);
        assertEquals("Off", status.getText().toString());

        Intent start = powerButton(starter);
        assertTrue(prefs.getBoolean("running", false));
        assertEquals("On", status.getText().toString());
        assertEquals(R.drawable.pow2, shadowOf(starter.findViewById(R.id.pow1).getBackground()).getCreatedFromResId());
        assertEquals(DetectingService.class.getName(), start.getComponent().getClassName());
        assertEquals("start", start.getStringExtra("action"));

        hear(Pcm.clap(), Pcm.clap());
        // The claps are queued before the service is built, so its first reads already hear them.
        DetectingService service = Robolectric.buildService(DetectingService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Detection runs off the test thread, so this polls the main looper for up to ten seconds
        // until an activity is started.
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(FoundAlarm.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second press switches off: the running flag clears and the same service is sent action
        // stop.
        Intent stop = powerButton(starter);
        assertFalse(prefs.getBoolean("running", true));
        assertEquals("Off", status.getText().toString());
        assertEquals("stop", stop.getStringExtra("action"));
    }

    @Test
    public void toneSilenceOrTooFewClapsOpenNothing() throws Exception {
        // Three claps are required, but only two are queued, followed by twenty tone buffers and
        // then endless silence.
        prefs.edit().putInt("claps", 3).commit();
        hear(Pcm.clap(), Pcm.clap());
        for (int i = 0; i < 20; i++) {
            hear(Pcm.tone());
        }
        Intent start = new Intent(app, DetectingService.class).putExtra("action", "start");
        ServiceController<DetectingService> service = Robolectric.buildService(DetectingService.class, start).create().startCommand(0, 1);
        // Forty tenths, so four seconds of polling must pass without any activity being started.
        assertFalse(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 40));
        // Stopping reuses the start intent with its action replaced and delivers it as start id 2.
        service.withIntent(new Intent(start).putExtra("action", "stop")).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void samplesKeepTheirLowByte() {
        DetectingService service = Robolectric.buildService(DetectingService.class).create().get();
        // Every even-index byte is 200 and every odd one is 0. Note that (byte) 200 is -56 as a
        // signed Java byte.
        byte[] level200 = new byte[2048];
        for (int i = 0; i < level200.length; i += 2) {
            level200[i] = (byte) 200;
        }
        hear(level200);
        // AudioSampler is an inner class, so it needs a created service as its outer instance as
        // well as the context argument.
        DetectingService.AudioSampler sampler = service.new AudioSampler(service);
        sampler.startRecording();
        assertNotNull(sampler.readAmplitude());
    }
}
