/*
 * Converts LotteryResultMsg to and from a JSON object through Moshi, using the keys desc, gift,
 * user, room_id and can_goto. Reading walks the object once and stores each recognised value in a
 * local variable. It skips unknown keys, builds the message from the two required fields, and then
 * copies in the optional ones. Writing emits all five keys in a fixed order. Both directions use
 * the same per-type adapters, which are created once in the constructor.
 */
package com.netease.easybuddy.im.model

import com.netease.easybuddy.model.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LotteryResultMsgJsonAdapter(moshi: Moshi) : JsonAdapter<LotteryResultMsg>() {
    /**
     * Key order matters here. selectName returns a key's position in this list, and the branch
     * numbers in fromJson depend on those positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("desc", "gift", "user", "room_id", "can_goto")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    private val giftAdapter: JsonAdapter<Gift> = moshi.adapter(Gift::class.java).nonNull()
    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java).nonNull()
    /**
     * This adapter accepts null, so room_id may be a JSON null. The adapters for desc, gift and
     * user reject null instead.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaPrimitiveType).nullSafe()
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaPrimitiveType).nullSafe()

    override fun fromJson(reader: JsonReader): LotteryResultMsg {
        var desc: String? = null
        var gift: Gift? = null
        var user: User? = null
        var roomId: Long? = null
        // set3 and set4 record whether room_id or can_goto appeared at all. This lets an explicit
        // JSON null be told apart from a missing key.
        var set3 = false
        var canGoto: Int? = null
        var set4 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key and its value are both skipped, so extra fields in the
                    // input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    desc = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
                }

                1 -> {
                    gift = giftAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'gift' was null at ${reader.path}")
                }

                2 -> {
                    user = userAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
                }

                3 -> {
                    roomId = nullableLongAdapter.fromJson(reader)
                    set3 = true
                }

                4 -> {
                    canGoto = nullableIntAdapter.fromJson(reader)
                    set4 = true
                }
            }
        }
        reader.endObject()
        // A missing gift or user throws. When desc is absent, it keeps the constructor's value.
        // For room_id, {"room_id":null} yields a null roomId, while omitting the key keeps the
        // constructor's roomId.
        return LotteryResultMsg(
            gift = gift ?: throw JsonDataException("Required property 'gift' missing at ${reader.path}"),
            user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}")
        ).let { message ->
            message.copy(
                desc = desc ?: message.desc,
                roomId = if (set3) roomId else message.roomId,
                canGoto = if (set4) canGoto else message.canGoto
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LotteryResultMsg?) {
        if (value == null) {
            // The adapter refuses to write a null message itself, so callers that need a JSON null
            // must wrap it with nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("gift")
        giftAdapter.toJson(writer, value.gift)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("room_id")
        nullableLongAdapter.toJson(writer, value.roomId)
        writer.name("can_goto")
        nullableIntAdapter.toJson(writer, value.canGoto)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LotteryResultMsg)"
    }
}
