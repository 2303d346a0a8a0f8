/*
 * Switches a camera torch on or off from a started service that cannot be bound. It takes commands
 * from two places: a start intent that carries "auto_on", and TorchEvent objects that arrive
 * through the shared event bus. Both paths go through applyState. It sets the torch, then uses the
 * persistence flag to decide whether the service shows a notification and runs in the foreground.
 * Availability is posted on the bus as a StatusEvent, and failures as an ErrorEvent, after which
 * the service stops itself.
 */
package media.tool.claptofindphone.developer.App_Cont.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import bus.EventBus;

import events.EventBusProvider;

import events.ErrorEvent;

import events.StatusEvent;

import torch.TorchController;

import torch.CameraTorchController;

import torch.TorchEvent;

import media.tool.claptofindphone.developer.App_Cont.StartActivity;
import media.tool.claptofindphone.developer.R;

public final class TorchService extends Service {

    /**
     * startForeground always uses this one ID, so a second start replaces the notification instead
     * of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    private final EventBus eventBus = EventBusProvider.get();

    /**
     * Created and opened in onCreate, then closed and set to null in onDestroy.
     */
    private TorchController controller;
    /**
     * True only between startForegroundNotification and stopForegroundNotification; applyState
     * reads it to drop the notification when the torch goes off.
     */
    private boolean foreground;
    /**
     * Holds the last persistence flag, so onDestroy knows whether a notification may still be up.
     */
    private boolean persistence;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        controller = new CameraTorchController();
        try {
            controller.open();
        } catch (IllegalStateException e) {
            // stopSelf only requests a stop, so the bus registration and status post below still
            // run after this.
            postErrorAndStop(getString(2131755058));
        }

        // Registers after the controller exists, so onTorchEvent never runs before onCreate has
        // set it.
        eventBus.register(this);

        // Tells subscribers at once whether the torch can be used.
        postStatus(controller.isAvailable());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (persistence) {
            stopForegroundNotification();
        }

        // Switches the torch off only when it is available; a failure here is ignored because the
        // service is ending.
        if (controller != null && controller.isAvailable()) {
            try {
                controller.setTorch(false);
                postStatus(false);
            } catch (IllegalStateException ignored) {
            }
        }
        if (controller != null) {
            controller.close();
            controller = null;
        }

        eventBus.unregister(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the presence of "auto_on" is checked, never its value, and this path always turns
        // the torch on.
        if (intent.hasExtra("auto_on")) {
            persistence = intent.getBooleanExtra("persistence", false);
            applyState(true, persistence);
            postStatus(controller.isAvailable());
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Torch commands posted on the bus, such as Starter's flash check box.
     */
    public void onTorchEvent(TorchEvent event) {
        applyState(event.isEnabled(), event.isPersistence());
    }

    private void applyState(boolean enabled, boolean persistence) {
        try {
            controller.setTorch(enabled);
        } catch (IllegalStateException e) {
            postErrorAndStop(getString(2131755059));
        }
        // Turning the torch off drops the notification first. For example, enabled false with
        // persistence true stops foreground here, then updatePersistence starts it again if the
        // torch is available.
        if (foreground && !enabled) {
            stopForegroundNotification();
        }

        updatePersistence(persistence);
    }

    private void updatePersistence(boolean persistence) {
        // The flag is stored even when the torch is unavailable, so onDestroy still sees it.
        this.persistence = persistence;

        if (!controller.isAvailable()) {
            return;
        }

        if (persistence) {
            startForegroundNotification();
        } else {
            stopForegroundNotification();
        }
    }

    private void startForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setContentTitle(getString(R.string.flashlight_off));
        builder.setContentText(getString(R.string.flashlight_tap));

        // Tapping the notification opens StartActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, StartActivity.class), 0);
        builder.setContentIntent(contentIntent);

        builder.setColor(NotificationCompat.COLOR_DEFAULT);

        builder.setSmallIcon(R.drawable.ic_flashlight_white);

        Notification notification = builder.build();

        // Set before startForeground so applyState sees the foreground state.
        foreground = true;
        startForeground(NOTIFICATION_ID, notification);
    }

    private void stopForegroundNotification() {
        foreground = false;
        // Passing true also removes the notification.
        stopForeground(true);
    }

    private void postStatus(boolean running) {
        eventBus.post(new StatusEvent(running));
    }

    private void postErrorAndStop(String message) {
        // The error reaches subscribers before the stop request.
        eventBus.post(new ErrorEvent(message));
        stopSelf();
    }

}
