/*
 * Mutable encoding state: a rotation matrix that starts at no rotation, a list of tracks, and the
 * output file.
 */
package app.chat;

import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.util.ArrayList;

/**
 * Encapsulates encoding state
 *
 */
public final class VideoEncodeState {
    public Matrix rotation = Matrix.ROTATE_0;
    public final ArrayList tracks = new ArrayList<>();
    public File file;

    public final void resetRotation() {
        rotation = Matrix.ROTATE_0;
    }

    public final void setFile(File file) {
        this.file = file;
    }
}
