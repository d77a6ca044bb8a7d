/*
 * Converts BuddySearched objects to and from JSON objects with the keys name, id, avatar,
 * shine_avatar_style and small_medal. Each value is handed to a String or Int adapter taken from
 * the Moshi instance passed to the constructor. fromJson gathers the values into local variables
 * in whatever order the keys arrive. It builds the object only after the closing brace, so the
 * required-field checks run once the whole object has been read. toJson writes all five keys back
 * in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class BuddySearchedJsonAdapter(moshi: Moshi) : JsonAdapter<BuddySearched>() {
    /**
     * The position of each key here is the index selectName returns and the when branches in
     * fromJson match; for example, the key avatar yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "avatar",
        "shine_avatar_style", "small_medal")

    /**
     * With nonNull, a JSON null under name (and likewise id with the Int adapter below) fails
     * inside the adapter instead of coming back as null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    /**
     * nullSafe lets the three optional string keys read and write JSON null as Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): BuddySearched {
        return reader.run {
            var name: String? = null
            var id: Int? = null
            var avatar: String? = null
            var shineAvatarStyle: String? = null
            var smallMedal: String? = null

            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        // A repeated key overwrites the earlier value, so the last occurrence
                        // wins.
                        name = stringAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'name' was null at $path")
                    }
                    1 -> {
                        id = intAdapter.fromJson(this) ?: throw JsonDataException(
                            "Non-null value 'id' was null at $path")
                    }
                    2 -> avatar = nullableStringAdapter.fromJson(this)
                    3 -> shineAvatarStyle = nullableStringAdapter.fromJson(this)
                    4 -> smallMedal = nullableStringAdapter.fromJson(this)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Skipping the value as well as the name leaves the reader at the next
                        // key, so extra keys are ignored rather than rejected.
                        skipValue()
                    }
                }
            }
            endObject()
            // Only name and id are checked here; the three optional fields stay null when their
            // keys are absent.
            BuddySearched(
                name = name ?: throw JsonDataException("Required property 'name' missing at $path"),
                id = id ?: throw JsonDataException("Required property 'id' missing at $path"),
                avatar = avatar,
                shineAvatarStyle = shineAvatarStyle,
                smallMedal = smallMedal
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BuddySearched?) {
        // A null value is rejected rather than written as JSON null; callers that need that must
        // wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("avatar")
        // Null optional values are passed to the writer, whose serializeNulls setting decides
        // whether the key appears in the output.
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("shine_avatar_style")
        nullableStringAdapter.toJson(writer, value.shineAvatarStyle)
        writer.name("small_medal")
        nullableStringAdapter.toJson(writer, value.smallMedal)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"BuddySearched"})"
}
