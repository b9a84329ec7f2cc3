package disk.cache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/**
 * An on-disk [Cache] implementation.
 */
class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {
    // Entry index 0 holds the metadata, index 1 the data.
    private val cache: DiskLruCache = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Keys are hashed to SHA-256 hex, so any key becomes a fixed 64-character lowercase name
     * whatever characters it contains.
     */
    private fun hashKey(key: String) = key.encodeUtf8().sha256().hex()

    /** Returns an editor for the entry at [key], or null. */
    override fun get(key: String): Cache.CacheSnapshot? = cache.edit(key = hashKey(key))?.let(::EditorWrapper)

    /** Returns a snapshot of the entry at [key], or null if there is none. */
    override fun edit(key: String): Cache.CacheEditor? = cache[hashKey(key)]?.let(::SnapshotWrapper)

    /**
     * Adapts a journal editor to Cache.CacheSnapshot. Slot 0 is metadata and slot 1 is data,
     * matching the two values per entry set up above.
     */
    private class EditorWrapper(private val editor: DiskLruCache.JournalEditor) : Cache.CacheSnapshot {
        // Null when the editor yields no snapshot.
        override fun getSnapshot() = editor.snapshot()?.let(::SnapshotWrapper)

        override fun getMetadata() = editor.file(0)

        override fun getData() = editor.file(1)

        override fun abort() = editor.abort()
    }

    private class SnapshotWrapper(private val snapshot: DiskLruCache.JournalSnapshot) : Cache.CacheEditor {
        override fun getMetadata() = snapshot.file(0)

        override fun getData() = snapshot.file(1)

        override fun edit() = snapshot.edit()?.let(::EditorWrapper)

        override fun close() = snapshot.close()
    }

    companion object
}
