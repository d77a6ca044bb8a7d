/*
 * Converts order records between JSON objects and OrderOperatorData instances using Moshi
 * streaming, with 22 snake_case JSON keys mapped onto the model's fields. Reading looks up each
 * key's position in one shared option table, then dispatches to a per-type delegate adapter,
 * holding values in nullable locals until the object closes. Every field except target_begin_time,
 * actual_begin_time and left_seconds must be present and non-null, or a JsonDataException stops
 * the read. Writing emits all keys in the table's order, so output of this adapter reads back
 * through it unchanged.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only while the fields below are initialised, to look up the delegate
 * adapters; it is not kept afterwards.
 */
class OrderOperatorDataJsonAdapter(moshi: Moshi) : JsonAdapter<OrderOperatorData>() {

    /**
     * The position of each name here is the number that selectName returns and that the when
     * branches in readOrderOperatorData match on. For example, "money" is at index 5 and so lands
     * in branch 5. Inserting or reordering a name shifts every later index, so the branches must
     * be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "remark",
        "coupon_money",
        "user_id",
        "order_show_status",
        "money",
        "target_begin_time",
        "begin_time",
        "order_user_tips",
        "unit_price",
        "buddy_id",
        "actual_begin_time",
        "num",
        "create_time",
        "order_category",
        "game_name",
        "game_id",
        "reward",
        "id",
        "order_money",
        "icon",
        "left_seconds"
    )
    /**
     * nonNull() makes the delegate throw on a JSON null, so the "?: throw" checks in the read loop
     * act as a second guard behind it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()
    /**
     * nullSafe() lets a JSON null through as Kotlin null, both when reading and when writing, for
     * the optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
    /**
     * Only left_seconds uses this nullable Long delegate; begin_time and id go through the
     * non-null longAdapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java).nullSafe()

    /**
     * Passing a null value here throws, because writeOrderOperatorData rejects null.
     */
    override fun toJson(writer: JsonWriter, data: OrderOperatorData?) = writeOrderOperatorData(writer, data)

    override fun fromJson(reader: JsonReader): OrderOperatorData? = readOrderOperatorData(reader)

    /**
     * Builds the object in two passes. First it fills nullable locals from whatever keys appear,
     * in any order. Then it checks that each required local was set. A duplicate key overwrites
     * the earlier value, so the last occurrence in the input wins.
     */
    private fun readOrderOperatorData(reader: JsonReader): OrderOperatorData {
        // Every local starts as null so that "never seen" can be told apart from "seen". Kotlin
        // smart-casts the required ones to non-null after the checks below.
        var status: Int? = null
        var remark: String? = null
        var couponMoney: Float? = null
        var userId: Int? = null
        var orderShowStatus: Int? = null
        var money: Float? = null
        var targetBeginTime: String? = null
        var beginTime: Long? = null
        var orderUserTips: String? = null
        var unitPrice: Float? = null
        var buddyId: Int? = null
        var actualBeginTime: String? = null
        var num: Int? = null
        var createTime: String? = null
        var orderCategory: Int? = null
        var gameName: String? = null
        var gameId: Int? = null
        var reward: Float? = null
        var id: Long? = null
        var orderMoney: Float? = null
        var icon: String? = null
        var leftSeconds: Long? = null


        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 when a name is not in options, and the -1 branch skips it. No
            // other value can occur, so the when has no else branch.
            when (reader.selectName(options)) {
                // For input like {"status": null}, the delegate rejects the null and the message
                // names the Kotlin property, not the JSON key.
                0 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                1 -> remark = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'remark' was null at ${reader.path}")
                2 -> couponMoney = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'couponMoney' was null at ${reader.path}")
                3 -> userId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                4 -> orderShowStatus = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'orderShowStatus' was null at ${reader.path}")
                5 -> money = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'money' was null at ${reader.path}")
                // A JSON null or an absent key both leave targetBeginTime null. The model cannot
                // tell the two apart.
                6 -> targetBeginTime = nullableStringAdapter.fromJson(reader)
                7 -> beginTime = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'beginTime' was null at ${reader.path}")
                8 -> orderUserTips = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'orderUserTips' was null at ${reader.path}")
                9 -> unitPrice = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'unitPrice' was null at ${reader.path}")
                10 -> buddyId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'buddyId' was null at ${reader.path}")
                11 -> actualBeginTime = nullableStringAdapter.fromJson(reader)
                12 -> num = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'num' was null at ${reader.path}")
                13 -> createTime = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'createTime' was null at ${reader.path}")
                14 -> orderCategory = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'orderCategory' was null at ${reader.path}")
                15 -> gameName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gameName' was null at ${reader.path}")
                16 -> gameId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gameId' was null at ${reader.path}")
                17 -> reward = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'reward' was null at ${reader.path}")
                18 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                19 -> orderMoney = floatAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'orderMoney' was null at ${reader.path}")
                20 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
                // left_seconds is optional like the two nullable time strings, so it has no
                // required-property check after the loop.
                21 -> leftSeconds = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop, which stops only when hasNext is false. Otherwise the
        // reader would be left inside the object for the caller.
        reader.endObject()

        // These checks run after endObject, so the path in the message is the reader's position
        // once the object has closed, not the position of the missing key. targetBeginTime,
        // actualBeginTime and leftSeconds are deliberately absent from this list.
        status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}")
        remark = remark ?: throw JsonDataException("Required property 'remark' missing at ${reader.path}")
        couponMoney = couponMoney ?: throw JsonDataException("Required property 'couponMoney' missing at ${reader.path}")
        userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}")
        orderShowStatus = orderShowStatus ?: throw JsonDataException("Required property 'orderShowStatus' missing at ${reader.path}")
        money = money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}")
        beginTime = beginTime ?: throw JsonDataException("Required property 'beginTime' missing at ${reader.path}")
        orderUserTips = orderUserTips ?: throw JsonDataException("Required property 'orderUserTips' missing at ${reader.path}")
        unitPrice = unitPrice ?: throw JsonDataException("Required property 'unitPrice' missing at ${reader.path}")
        buddyId = buddyId ?: throw JsonDataException("Required property 'buddyId' missing at ${reader.path}")
        num = num ?: throw JsonDataException("Required property 'num' missing at ${reader.path}")
        createTime = createTime ?: throw JsonDataException("Required property 'createTime' missing at ${reader.path}")
        orderCategory = orderCategory ?: throw JsonDataException("Required property 'orderCategory' missing at ${reader.path}")
        gameName = gameName ?: throw JsonDataException("Required property 'gameName' missing at ${reader.path}")
        gameId = gameId ?: throw JsonDataException("Required property 'gameId' missing at ${reader.path}")
        reward = reward ?: throw JsonDataException("Required property 'reward' missing at ${reader.path}")
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        orderMoney = orderMoney ?: throw JsonDataException("Required property 'orderMoney' missing at ${reader.path}")
        icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}")

        // The arguments are positional, so their order must match OrderOperatorData's constructor
        // parameters. Two adjacent Float fields such as money and couponMoney would compile if
        // swapped but silently exchange values.
        return OrderOperatorData(
            status,
            remark,
            couponMoney,
            userId,
            orderShowStatus,
            money,
            targetBeginTime,
            beginTime,
            orderUserTips,
            unitPrice,
            buddyId,
            actualBeginTime,
            num,
            createTime,
            orderCategory,
            gameName,
            gameId,
            reward,
            id,
            orderMoney,
            icon,
            leftSeconds

        )
    }

    /**
     * Writes every property under its snake_case key, in the same order as the options table.
     */
    private fun writeOrderOperatorData(writer: JsonWriter, data: OrderOperatorData?) {
        // A null value cannot be written as an object here. Callers that need nulls must wrap this
        // adapter with nullSafe(), which handles null before this method is reached.
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, data.status)
        writer.name("remark")
        stringAdapter.toJson(writer, data.remark)
        writer.name("coupon_money")
        floatAdapter.toJson(writer, data.couponMoney)
        writer.name("user_id")
        intAdapter.toJson(writer, data.userId)
        writer.name("order_show_status")
        intAdapter.toJson(writer, data.orderShowStatus)
        writer.name("money")
        floatAdapter.toJson(writer, data.money)
        writer.name("target_begin_time")
        // For a null targetBeginTime, the nullSafe delegate writes a JSON null. Whether the key
        // then appears in the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, data.targetBeginTime)
        writer.name("begin_time")
        longAdapter.toJson(writer, data.beginTime)
        writer.name("order_user_tips")
        stringAdapter.toJson(writer, data.orderUserTips)
        writer.name("unit_price")
        floatAdapter.toJson(writer, data.unitPrice)
        writer.name("buddy_id")
        intAdapter.toJson(writer, data.buddyId)
        writer.name("actual_begin_time")
        nullableStringAdapter.toJson(writer, data.actualBeginTime)
        writer.name("num")
        intAdapter.toJson(writer, data.num)
        writer.name("create_time")
        stringAdapter.toJson(writer, data.createTime)
        writer.name("order_category")
        intAdapter.toJson(writer, data.orderCategory)
        writer.name("game_name")
        stringAdapter.toJson(writer, data.gameName)
        writer.name("game_id")
        intAdapter.toJson(writer, data.gameId)
        writer.name("reward")
        floatAdapter.toJson(writer, data.reward)
        writer.name("id")
        longAdapter.toJson(writer, data.id)
        writer.name("order_money")
        floatAdapter.toJson(writer, data.orderMoney)
        writer.name("icon")
        stringAdapter.toJson(writer, data.icon)
        writer.name("left_seconds")
        // The nullable Long is written the same way as the nullable strings. A null left_seconds
        // that is dropped from the output still reads back as null.
        nullableLongAdapter.toJson(writer, data.leftSeconds)
        // endObject closes the object opened by beginObject above. The two calls must stay paired
        // for the writer to produce valid JSON.
        writer.endObject()
    }

    /**
     * This text appears when the adapter is printed, for example in Moshi's error messages.
     */
    override fun toString(): String = "GeneratedJsonAdapter(OrderOperatorData)"
}
