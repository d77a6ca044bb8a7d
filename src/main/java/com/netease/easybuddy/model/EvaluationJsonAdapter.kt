/*
 * Converts Evaluation objects to and from JSON through Moshi, mapping the JSON keys order_id,
 * reply_id and game_id onto the properties orderId, replyId and gameId. fromJson walks the object
 * key by key and keeps each recognised value in a nullable local. Once the object closes, it
 * builds the Evaluation and throws JsonDataException for any required field that never appeared.
 * toJson writes all twelve keys under the same names in a fixed order, so fromJson can read its
 * output back. Both directions share the child adapters created once in the constructor.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EvaluationJsonAdapter(moshi: Moshi) : JsonAdapter<Evaluation>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson depend on that order: inserting or moving a name shifts every later branch onto the
     * wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status",
    "rating",
    "tags",
    "order_id",
    "content",
    "reply_id",
    "time",
    "reply",
    "id",
    "game_id",
    "avatar",
    "nickname")
    /**
     * The non-null delegates reject a JSON null for status, rating, tags, order_id, content, time,
     * id and game_id instead of storing it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val listOfTagAdapter: JsonAdapter<List<Tag>> =
    moshi.adapter<List<Tag>>(Types.newParameterizedType(List::class.java, Tag::class.java)).nonNull()
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    /**
     * The nullable delegates let reply_id, reply, avatar and nickname hold JSON null; these four
     * are the only fields passed to Evaluation without a missing-property check.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
    moshi.adapter(Long::class.java).nullSafe()
    private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java).nullSafe()

    /**
     * Returns GeneratedJsonAdapter(Evaluation); the buildString argument only sizes the builder's
     * first buffer.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Evaluation").append(')')
    }

    override fun fromJson(reader: JsonReader): Evaluation {
        // Each local starts null, so after the loop null means the key was absent (or JSON null,
        // for the nullable four); a key that appears twice overwrites the earlier value.
        var _status: Int? = null
        var _rating: Int? = null
        var _tags: List<Tag>? = null
        var _orderId: Long? = null
        var _content: String? = null
        var _replyId: Long? = null
        var _time: Long? = null
        var _reply: String? = null
        var _id: Long? = null
        var _gameId: Int? = null
        var _avatar: String? = null
        var _nickname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matched name and returns its index; on -1 the name is left in
            // place, which is why that branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                // A fractional number, or one outside Int range such as 3000000000, fails inside
                // the reader before this assignment.
                0 -> _status = intAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'status' was null at ${reader.path}")
                1 -> _rating = intAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'rating' was null at ${reader.path}")
                2 -> _tags = listOfTagAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'tags' was null at ${reader.path}")
                // The error text names the property orderId rather than the JSON key order_id;
                // gameId below works the same way.
                3 -> _orderId = longAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'orderId' was null at ${reader.path}")
                4 -> _content = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'content' was null at ${reader.path}")
                5 -> _replyId = nullableLongAdapter.fromJson(reader)
                6 -> _time = longAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'time' was null at ${reader.path}")
                7 -> _reply = nullableStringAdapter.fromJson(reader)
                8 -> _id = longAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'id' was null at ${reader.path}")
                9 -> _gameId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'gameId' was null at ${reader.path}")
                10 -> _avatar = nullableStringAdapter.fromJson(reader)
                11 -> _nickname = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value, nested objects and arrays included, so unrecognised
                    // keys of any shape do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in argument order, so the input {"status":1} fails on rating
        // first and reports the reader's current path.
        return Evaluation(
            status = _status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
            rating = _rating ?: throw JsonDataException("Required property 'rating' missing at ${reader.path}"),
            tags = _tags ?: throw JsonDataException("Required property 'tags' missing at ${reader.path}"),
            orderId = _orderId ?: throw JsonDataException("Required property 'orderId' missing at ${reader.path}"),
            content = _content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
            replyId = _replyId,
            time = _time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}"),
            reply = _reply,
            id = _id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            gameId = _gameId ?: throw JsonDataException("Required property 'gameId' missing at ${reader.path}"),
            avatar = _avatar,
            nickname = _nickname
        )
    }

    override fun toJson(writer: JsonWriter, value: Evaluation?) {
        if (value == null) {
            // Null is refused outright; a caller that may hold a null Evaluation must use this
            // adapter's nullSafe() wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("rating")
        intAdapter.toJson(writer, value.rating)
        writer.name("tags")
        listOfTagAdapter.toJson(writer, value.tags)
        writer.name("order_id")
        longAdapter.toJson(writer, value.orderId)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("reply_id")
        // A null replyId goes to the nullSafe wrapper, which writes a JSON null instead of
        // throwing.
        nullableLongAdapter.toJson(writer, value.replyId)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("reply")
        nullableStringAdapter.toJson(writer, value.reply)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("game_id")
        intAdapter.toJson(writer, value.gameId)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.endObject()
    }
}
