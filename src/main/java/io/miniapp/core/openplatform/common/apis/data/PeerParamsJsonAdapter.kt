/*
 * Reads and writes PeerParams, three optional string keys naming the chat a launch comes from.
 * fromJson sets user_id, room_id and access_hash from whichever keys appear, leaving the rest null
 * and skipping unknown ones. toJson writes all three keys.
 */
package io.miniapp.core.openplatform.common.apis.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PeerParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PeerParams>() {
    /**
     * The index of each name here is its branch number in fromJson. Every field may be absent or
     * null.
     */
    private val nameOptions: JsonReader.Options = JsonReader.Options.of("user_id", "room_id", "access_hash")

    /**
     * One boxed String adapter serves all three keys; the last argument only names the field in a
     * failed lookup's message.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "userId")

    public override fun fromJson(reader: JsonReader): PeerParams {
        var userId: String? = null
        var roomId: String? = null
        var accessHash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                // A number is read as its text, so "user_id": 42 gives "42", while an object or
                // array fails the read.
                0 -> userId = stringAdapter.fromJson(reader)
                1 -> roomId = stringAdapter.fromJson(reader)
                2 -> accessHash = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PeerParams(userId, roomId, accessHash)
    }

    public override fun toJson(writer: JsonWriter, value_: PeerParams?) {
        // A null value is refused; wrap the adapter in nullSafe() to write a nullable value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("room_id")
        stringAdapter.toJson(writer, value_.roomId)
        writer.name("access_hash")
        stringAdapter.toJson(writer, value_.accessHash)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(PeerParams)"
}
