/*
 * Forwards every member it overrides straight to the wrapped channel, adding no buffering or state
 * of its own.
 */
package app.buffer

import io.ktor.utils.io.e
import packet.readBytes

/**
 * Because channel is open, a subclass that overrides it redirects every forwarded call.
 */
abstract class DelegatingByteReadChannel(open val channel: e) : ByteChannelReader {
    override val availableForRead: Int get() = channel.availableForRead

    override val isClosedForRead: Boolean get() = channel.isClosedForRead

    override val isClosedForWrite: Boolean get() = channel.isClosedForWrite

    override suspend fun readAvailable(dst: ByteArray, offset: Int, length: Int): Int =
        channel.readAvailable(dst, offset, length)

    override suspend fun readFully(dst: ByteArray, offset: Int, length: Int) =
        channel.readFully(dst, offset, length)

    /**
     * Passes limit to the channel's b and copies the result into a byte array with readBytes.
     */
    override suspend fun readRemaining(limit: Int) =
        channel.b(limit).readBytes()

    override fun cancel(cause: Throwable?): Boolean = channel.cancel(cause)

}
