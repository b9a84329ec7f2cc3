package utils

/** Null-safe helpers for collections. */
object CollectionUtils {

    /** The number of elements, 0 for null. */
    @JvmStatic
    fun size(collection: Collection<*>?): Int = collection?.size ?: 0
}
