package app.buffer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import memory.ByteMemory
import memory.copyToArray

/**
 * Buffer used to read and write from.
 *
 * A single read and a single write position are kept over the same backing [ByteBuffer].
 * Unless the buffer is fixed size, the backing buffer is grown as needed on writes.
 *
 * By default, all buffers created for the caller are readOnly = false and grow as needed.
 */
public class SdkBuffer private constructor(
    private var buffer: ByteBuffer,
    private val readOnly: Boolean,
    private val growable: Boolean
) : DebugItem, ByteBuilderKt {

    /**
     * Create a new buffer specifying the initial size in bytes, specifying if it is readOnly, and if growable.
     */
    public constructor(
        startingCapacity: ULong,
        readOnly: Boolean = false,
        growable: Boolean = true
    ) : this(ByteBufferAllocator.allocate(startingCapacity), readOnly, growable)

    /**
     * Positions are held apart from [buffer], so replacing the backing buffer on growth keeps both
     * the read and the write offset.
     */
    private val positions = Positions()

    /**
     * the maximum number of bytes the buffer can currently store
     */
    public val capacity: ULong get() = buffer.limit().toULong()

    /**
     * Access to the underlying buffer. For internal use only.
     */
    internal val rawBuffer: ByteBuffer get() = buffer

    /**
     * Current offset where reads will start from in the buffer
     */
    public val readPos: ULong get() = positions.readPosition

    /**
     * Current position buffer is at for writes. This is also the number of
     * total bytes in use of the current buffer.  This position might also
     * be smaller than the underlying buffer size
     */
    public val writePos: ULong get() = positions.writePosition

    internal val isReadOnly: Boolean get() = readOnly

    override fun readFully(destination: ByteArray, offset: Int, length: Int) {
        // Because this passes only when at least length bytes are unread, the discard below
        // advances the read position by exactly length.
        require(readRemaining >= length.toULong()) { "Not enough bytes to read a ByteArray of size $length" }
        require(offset >= 0) { "Invalid read offset, must be positive: $offset" }
        require(offset + length <= destination.size) {
            "Invalid read: offset + length should be less than the destination size: $offset + $length < ${destination.size}"
        }
        // Copying starts at the read position, not at zero; consumed bytes stay in the backing
        // buffer but are never read again.
        copyToArray(rawBuffer, destination, readPos.toLong(), length, offset)
        discard(length.toULong())
    }

    override fun write(source: ByteArray, offset: Int, length: Int) {
        require (offset >= 0) { "Invalid write offset, must be positive" }
        require(offset + length <= source.size) {
            "Invalid write: offset + length should be less than the source size: $offset + $length < ${source.size}"
        }
        // the slice starts at the requested offset, so copying starts at its beginning
        val srcSliceOffset = 0L
        // The write offset is taken before reserve; growth does not move positions, so it still
        // points at the first free byte.
        val dstOffset = writePos
        val len = length.toLong()

        // Capacity is ensured before the read-only check, so a full fixed-size buffer throws
        // FixedSizeBufferException rather than ReadOnlyBufferException.
        reserve(len)
        if (isReadOnly) {
            throw ReadOnlyBufferException("attempt to write to readOnly buffer at index: $writePos")
        }

        val dst = buffer
        val srcSlice = ByteBuffer.wrap(source, offset, length)
            .slice()
            .order(ByteOrder.BIG_ENDIAN)

        // copy to underlying buffer
        ByteMemory.copy(ByteMemory.wrap(srcSlice), dst, srcSliceOffset, len, dstOffset.toLong())
        // Cannot fail here, since reserve has already made room for len bytes.
        advanceWrite(len.toULong())
    }

    /**
     * The number of bytes that can still be written without growing the buffer.
     */
    public val writeRemaining: ULong get() = capacity - writePos

    public fun reserve(capacityNeeded: Long) {
        // No growth happens while the current capacity already fits the request.
        if (writeRemaining >= capacityNeeded.toULong()) return
        if (!growable) {
            throw FixedSizeBufferException(
                "SdkBuffer is of fixed size, cannot satisfy request to reserve $capacityNeeded bytes; " +
                        "writeRemaining: $writeRemaining"
            )
        }
        // The larger of the two sizes is used. With capacity 16, writePos 10 and 20 bytes needed,
        // this compares sizeOf(30) with sizeOf(27).
        val newCap = maxOf(
            ByteBufferGrowth.sizeOf(capacityNeeded.toULong() + writePos),
            ByteBufferGrowth.sizeOf(buffer.limit().toULong() + writePos + 1u)
        )
        buffer = ByteBufferGrowth.grow(ByteBufferAllocator, buffer, newCap)
    }

    /**
     * The number of bytes remaining available to be read.
     */
    public val readRemaining: ULong get() = writePos - readPos

    /**
     * Advance the write position forward after externally writing directly into the backing buffer
     */
    internal fun advanceWrite(count: ULong) {
        // Keeps the write position within capacity, so writeRemaining never underflows.
        require(count <= writeRemaining) {
            "Unable to write $count bytes; only $writeRemaining write capacity left"
        }
        positions.writePosition += count
    }

    /**
     * Discard the given number of bytes. If the requested amount is larger than `readRemaining` then the
     * remaining readable data will be discarded instead. Returns the number of bytes discarded.
     */
    internal fun discard(count: ULong): ULong {
        require(count >= 0u) { "cannot discard $count bytes; amount must be positive" }
        // Clamping means the read position never passes the write position, so readRemaining stays
        // non-negative.
        val toDiscard = minOf(count, readRemaining)
        positions.readPosition += toDiscard
        return toDiscard
    }

    public companion object
}
