/*
 * open acquires the default camera, setTorch changes its flash mode, and close stops the preview
 * and releases it. Calls must go open, then setTorch, then close; setTorch throws if open was not
 * called first.
 */
package torch;

import android.hardware.Camera;

/**
 * Torch on the legacy camera API: the flash mode is set with the preview running.
 */
public class CameraTorchController implements TorchController {
    private Camera camera;

    @Override
    public void open() {
        try {
            // Camera.open() returns null when the device has no back-facing camera, which the next
            // check turns into an exception.
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IllegalStateException("The camera could not be opened", e);
        }
        if (camera == null) {
            throw new IllegalStateException("There is no back-facing camera");
        }
    }

    @Override
    public boolean isAvailable() {
        return camera != null;
    }

    @Override
    public void setTorch(boolean enabled) {
        if (camera == null) {
            throw new IllegalStateException("The camera is not open");
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (RuntimeException e) {
            throw new IllegalStateException("The torch could not be switched", e);
        }
    }

    @Override
    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes isAvailable false and makes a second close a no-op.
            camera = null;
        }
    }
}
