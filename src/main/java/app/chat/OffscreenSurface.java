package app.chat;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * Owns a SurfaceTexture bound to a texture of the helper, and a Surface built on it.
 * Frames arriving on the Surface are signalled through onFrameAvailable.
 */
public final class OffscreenSurface implements SurfaceTexture.OnFrameAvailableListener {
    public GlTextureHelper textureHelper;
    public final Object frameLock = new Object();
    public boolean frameAvailable;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    /**
     * Sets up the texture helper and creates the SurfaceTexture and Surface on its texture.
     */
    public OffscreenSurface() {
        textureHelper = new GlTextureHelper();
        textureHelper.setup();

        // The SurfaceTexture needs the helper's texture id, so setup must run before this line.
        surfaceTexture = new SurfaceTexture(textureHelper.getTextureId());
        surfaceTexture.setOnFrameAvailableListener(this);

        surface = new Surface(surfaceTexture);
    }

    /**
     * Releases the Surface, the SurfaceTexture and the helper's texture, and drops the references.
     */
    public final void release() {
        surface.release();

        // The SurfaceTexture and the helper's texture are released here, then dereferenced.
        surfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[] {textureHelper.getTextureId()}, 0);
        textureHelper = null;
        surface = null;
        surfaceTexture = null;
    }

    /**
     * Returns the Surface backed by this object's SurfaceTexture.
     */
    public final Surface getSurface() {
        return surface;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            if (frameAvailable) {
                // A second frame arriving before awaitFrame took the first would overwrite it, so
                // this fails instead.
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Waits until onFrameAvailable signals a new frame, then latches it into the texture.
     */
    public final void awaitFrame() {
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {
                    // Wait with a timeout so a missing frame does not block forever.
                    frameLock.wait(2500);
                    // A wakeup with still no frame after 2500 ms aborts rather than waiting again.
                    if (!frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            frameAvailable = false;
        }

        // Runs outside the lock and must be called on the thread that owns the GL context.
        surfaceTexture.updateTexImage();
    }

    /**
     * Hands the SurfaceTexture to the texture helper for drawing.
     */
    public final void drawFrame() {
        textureHelper.drawFrame(surfaceTexture);
    }
}
