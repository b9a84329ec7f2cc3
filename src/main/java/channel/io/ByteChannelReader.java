/*
 * Reads bytes from a ReadableByteChannel into the writable region of a ByteBufferWindow, between
 * its position and its limit, and then advances the window by the number of bytes that arrived.
 * Any exception from the channel, checked or not, is rethrown unchanged through sneakyThrow.
 */
package channel.io;

import bounds.BoundsChecks;
import bytes.ByteBufferWindow;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

import kotlin.KotlinNothingValueException;

public abstract class ByteChannelReader {
    public static final int readInto(ReadableByteChannel channel, ByteBufferWindow buffer) {
        try {
            // A window with no room left returns 0 without touching the channel.
            if (buffer.limit() - buffer.position() == 0) {
                return 0;
            }
            int writableBytes = buffer.limit() - buffer.position();
            if (1 > writableBytes) {
                String message = "size 1 is greater than buffer's remaining capacity " + writableBytes;
                throw new IllegalArgumentException(message.toString());
            }
            // A duplicate shares content but has its own position and limit, so the backing
            // buffer's markers stay as they were. For example, with position 10, limit 50 and a
            // 16-byte read, the duplicate ends at 26 and bytesRead is 16.
            ByteBuffer lDst = buffer.buffer().duplicate();
            int startPosition = buffer.position();
            ((Buffer) lDst).limit(buffer.limit());
            ((Buffer) lDst).position(startPosition);
            int readResult = channel.read(lDst);
            int bytesRead = lDst.position() - startPosition;
            if (bytesRead < 0 || bytesRead > writableBytes) {
                BoundsChecks.requireJvmBounds(bytesRead, 1);
                throw new KotlinNothingValueException();
            }
            buffer.advance(bytesRead);
            // The channel's own result is returned, so -1 at end of stream passes through while
            // the window advances by 0.
            return readResult;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as IOException from the channel) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
