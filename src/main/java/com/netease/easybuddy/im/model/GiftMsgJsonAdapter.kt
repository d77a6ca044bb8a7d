/*
 * Converts GiftMsg to and from a JSON object with Moshi, delegating each field to an adapter built
 * once from the supplied Moshi instance. fromJson matches keys by index against options and
 * collects values in local variables. After the object closes, it checks the four required values,
 * builds a GiftMsg from them, then applies the optional fields through copy so that absent keys
 * keep the class defaults. toJson writes all seven keys in a fixed order.
 */
package com.netease.easybuddy.im.model

import com.netease.easybuddy.model.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GiftMsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GiftMsg>() {
    /**
     * The position of each name here is the number that the when in fromJson switches on, so
     * reordering or inserting a name means renumbering those branches; the JSON key gift_amount
     * maps to the giftCount property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gift",
            "gift_amount", "sender", "receivers", "room_id", "can_goto", "receiveTime")

    /**
     * Adapters wrapped in nonNull reject a JSON null for their field, while the two nullSafe ones
     * pass null through.
     */
    private val giftAdapter: JsonAdapter<Gift> = moshi.adapter(Gift::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java).nonNull()

    private val listOfUserAdapter: JsonAdapter<List<User>> = moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java,
            User::class.java)).nonNull()

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java).nullSafe()

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java).nullSafe()

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    override fun fromJson(reader: JsonReader): GiftMsg {
            reader.beginObject()
            var gift: Gift? = null
            var giftCount: Int? = null
            var sender: User? = null
            var receivers: List<User>? = null
            var roomId: Long? = null
            // The Set flags tell an explicit null apart from an absent key. With {"room_id":
            // null}, roomId is null and roomIdSet is true, so copy overrides the default with
            // null; omitting room_id keeps the default.
            var roomIdSet = false
            var canGoto: Int? = null
            var canGotoSet = false
            var receiveTime: Long? = null
            // If a key appears twice, the later value overwrites the earlier one.
            while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 ->
            {
                gift =
                        giftAdapter.fromJson(reader) ?: throw JsonDataException(
                                "Non-null value 'gift' was null at ${reader.path}")
            }
            1 ->
            {
                giftCount =
                        intAdapter.fromJson(reader) ?: throw JsonDataException(
                                "Non-null value 'giftCount' was null at ${reader.path}")
            }
            2 ->
            {
                sender =
                        userAdapter.fromJson(reader) ?: throw JsonDataException(
                                "Non-null value 'sender' was null at ${reader.path}")
            }
            3 ->
            {
                receivers =
                        listOfUserAdapter.fromJson(reader) ?: throw JsonDataException(
                                "Non-null value 'receivers' was null at ${reader.path}")
            }
            4 ->
            {
                roomId = nullableLongAdapter.fromJson(reader)
                roomIdSet = true
            }
            5 ->
            {
                canGoto = nullableIntAdapter.fromJson(reader)
                canGotoSet = true
            }
            6 ->
            {
                // No flag is kept for receiveTime because a null value is rejected here, so a null
                // local can only mean the key was absent.
                receiveTime = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'receiveTime' was null at ${reader.path}")
            }
            -1 ->
            {
                // Unknown name, skip it.
                reader.skipName()
                // Both skips are needed, since skipping only the name would leave its value to be
                // read as the next key.
                reader.skipValue()
            }
        }
        }
            reader.endObject()
            // These checks run after endObject, so required keys may appear in any order; the
            // messages use Kotlin property names, e.g. giftCount rather than gift_amount.
            if (gift == null) throw JsonDataException("Required property 'gift' missing at ${reader.path}")
            if (giftCount == null) throw JsonDataException("Required property 'giftCount' missing at ${reader.path}")
            if (sender == null) throw JsonDataException("Required property 'sender' missing at ${reader.path}")
            if (receivers == null) throw JsonDataException("Required property 'receivers' missing at ${reader.path}")
            // Only the required properties go to the constructor, leaving GiftMsg to supply its
            // own defaults for roomId, canGoto and receiveTime.
            val msg = GiftMsg(
                    gift = gift,
                    giftCount = giftCount,
                    sender = sender,
                    receivers = receivers)
            // For {"gift":…,"gift_amount":3,"sender":…,"receivers":[]}, the result has giftCount 3
            // and keeps the default roomId, canGoto and receiveTime.
            return msg.copy(
                    roomId = if (roomIdSet) roomId else msg.roomId,
                    canGoto = if (canGotoSet) canGoto else msg.canGoto,
                    receiveTime = receiveTime ?: msg.receiveTime)
    }

    override fun toJson(writer: JsonWriter, msg: GiftMsg?) {
        // A null message is refused; callers that must write null need to wrap this adapter with
        // nullSafe.
        if (msg == null) throw NullPointerException("value was null! Wrap in " +".nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("gift")
        giftAdapter.toJson(writer, msg.gift)
        writer.name("gift_amount")
        intAdapter.toJson(writer, msg.giftCount)
        writer.name("sender")
        userAdapter.toJson(writer, msg.sender)
        writer.name("receivers")
        listOfUserAdapter.toJson(writer, msg.receivers)
        writer.name("room_id")
        // roomId and canGoto may be null and go through the nullSafe adapters, so a null value is
        // handed to the writer as a JSON null instead of throwing.
        nullableLongAdapter.toJson(writer, msg.roomId)
        writer.name("can_goto")
        nullableIntAdapter.toJson(writer, msg.canGoto)
        writer.name("receiveTime")
        longAdapter.toJson(writer, msg.receiveTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GiftMsg)"
}
