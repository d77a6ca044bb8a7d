/*
 * Converts SubscribeUser values to and from a JSON object keyed id, pigeon_id, nickname and avatar
 * through Moshi delegate adapters. fromJson matches each key against the options table, stores the
 * decoded value in a local nullable, and builds the object only after the closing brace. All four
 * keys are required and none may be null; otherwise a JsonDataException is thrown. toJson writes
 * the same four keys in the same order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubscribeUserJsonAdapter(moshi: Moshi) : JsonAdapter<SubscribeUser>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson. Inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "pigeon_id",
            "nickname",
            "avatar")

    /**
     * nonNull() makes a JSON null for id raise an exception inside the delegate rather than
     * produce a null Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    /**
     * When a key repeats, the later value overwrites the earlier one. Keys not in options are
     * skipped, so {"id":5,"pigeon_id":"a","nickname":"n","avatar":"x","extra":1} still decodes.
     */
    override fun fromJson(reader: JsonReader): SubscribeUser? {
        var id: Long? = null
        var pigeonId: String? = null
        var nickname: String? = null
        var avatar: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id =
                        longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                1 -> pigeonId =
                        stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'pigeonId' was null at ${reader.path}")
                2 -> nickname =
                        stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                3 -> avatar =
                        stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'avatar' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipping only the name would leave its value to be
                    // read as the next key.
                    reader.skipValue()
                }
            }
        }
        // The required-property checks run after the whole object is consumed, so a missing key is
        // reported at the object's path, not at a field's.
        reader.endObject()
        return SubscribeUser(id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                pigeonId = pigeonId ?: throw JsonDataException("Required property 'pigeonId' missing at ${reader.path}"),
                nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
                avatar = avatar ?: throw JsonDataException("Required property 'avatar' missing at ${reader.path}"))
    }

    /**
     * A null value is rejected here; writing a JSON null needs the nullSafe() wrapper around this
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value: SubscribeUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("pigeon_id")
        stringAdapter.toJson(writer, value.pigeonId)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SubscribeUser)"
}
