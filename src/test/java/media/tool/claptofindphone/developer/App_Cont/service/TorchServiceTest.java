/*
 * Exercises the torch service from three entry points: the flash box on the settings screen, a
 * camera that cannot be opened, and an auto-on start intent. Outcomes are read from the camera's
 * flash mode, the foreground notification, and the events that a Reports listener collects from
 * the shared event bus. setUp registers the listener and clears its lists. tearDown unregisters
 * it, so events from later tests do not reach it.
 */
package media.tool.claptofindphone.developer.App_Cont.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.CheckBox;

import events.ErrorEvent;
import events.EventBusProvider;
import events.StatusEvent;

import java.util.ArrayList;
import java.util.List;

import media.tool.claptofindphone.developer.App_Cont.StartActivity;
import media.tool.claptofindphone.developer.App_Cont.Starter;
import media.tool.claptofindphone.developer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class TorchServiceTest {
    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class ShadowBusyCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * Listener on the event bus. Each handler appends to its list in arrival order: error
     * messages, and the on/off state of each status event.
     */
    public static class Reports {
        final List<String> errors = new ArrayList<>();
        final List<Boolean> states = new ArrayList<>();

        public void onError(ErrorEvent event) {
            errors.add(event.getMessage());
        }

        public void onStatus(StatusEvent event) {
            states.add(event.isOn());
        }
    }

    private final Reports reports = new Reports();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        EventBusProvider.get().register(reports);
        reports.errors.clear();
        reports.states.clear();
    }

    @After
    public void tearDown() {
        EventBusProvider.get().unregister(reports);
    }

    /**
     * Reads the flash mode through a fresh Camera.open call. The assertions take this as the mode
     * the service last set.
     */
    private static String flashMode() {
        return Camera.open().getParameters().getFlashMode();
    }

    @Test
    public void flashBoxInSettingsSwitchesTheTorchWithTheBox() {
        Starter starter = Robolectric.setupActivity(Starter.class);
        CheckBox flashBox = starter.findViewById(R.id.checkBox_flash);
        assertTrue(flashBox.isChecked());
        // Unchecking a box that is already on at start leaves no service intent.
        flashBox.setChecked(false);
        assertNull(shadowOf(app).getNextStartedService());

        flashBox.setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TorchService.class.getName(), start.getComponent().getClassName());
        // Creating the service alone lights the torch, posts an on status and goes foreground.
        ServiceController<TorchService> service = Robolectric.buildService(TorchService.class, start).create();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertTrue(reports.states.contains(true));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        flashBox.setChecked(false);
        // Each later box change is sent as a new start command to the same service, with start ids
        // 2 and 3, rather than building a new service.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        flashBox.setChecked(true);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        service.destroy();
    }

    @Test
    @Config(shadows = ShadowBusyCamera.class)
    public void aCameraThatCannotBeOpenedIsReportedAndStopsTheService() {
        TorchService service = Robolectric.buildService(TorchService.class).create().get();
        // The first error message must equal the string resource with this numeric id, and the
        // failed service must stop itself.
        assertEquals(app.getString(2131755058), reports.errors.get(0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void autoOnLightsTheTorchInTheForegroundUntilDestroyed() {
        // Both extras are set, and the service must light the torch and stay foreground until
        // destroyed.
        Intent intent = new Intent(app, TorchService.class).putExtra("auto_on", true).putExtra("persistence", true);
        ServiceController<TorchService> service = Robolectric.buildService(TorchService.class, intent).create().startCommand(0, 1);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // Tapping the notification opens StartActivity.
        assertEquals(StartActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.destroy();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        // After destroy, the last reported status is off.
        assertFalse(reports.states.get(reports.states.size() - 1));
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
