/*
 * Converts OrderInfo objects to and from JSON objects with Moshi, mapping mostly snake_case keys,
 * plus a few camelCase ones, onto the Kotlin properties. fromJson and toJson only delegate to
 * readOrderInfo and writeOrderInfo. Both methods share one options table and a set of typed child
 * adapters, all built once from the Moshi instance in the constructor. Reading gathers each
 * recognised key into a local, skips unknown keys, builds OrderInfo through its constructor and
 * then patches four mutable properties. Writing emits every property in one fixed order, sending
 * optional values through null-safe adapters.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * All fields are fixed at construction and no per-call state is stored, so one instance can serve
 * repeated reads and writes.
 */
class OrderInfoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderInfo>() {

    /**
     * The position of each name in this table is the index that selectName returns, and the when
     * branches in readOrderInfo are keyed on those indices. For example, "present_time" sits at
     * index 5 and fills currentTime, and "left_seconds" sits at index 29 and fills remainingTime.
     * Inserting or reordering a name means renumbering every later branch to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "user_id", "money", "target_begin_time", "begin_time", "present_time", "order_user_tips",
            "user_type", "buddy_type", "unit_price", "buddy_id", "order_show_status", "num",
            "create_time", "avatar", "game_id", "game_name", "nickname", "id", "icon", "name",
            "coupon_money", "reward", "order_money", "order_category", "remark", "remark_time",
            "actual_begin_time", "pigeon_id", "left_seconds", "is_free_play_order", "flag",
            "isShowRedPoint", "orderStatus", "originClockTime")

    /**
     * Adapters marked nonNull reject a JSON null with a JsonDataException. They are paired with
     * properties that OrderInfo types as non-nullable.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java).nonNull()

    /**
     * Adapters marked nullSafe map JSON null to Kotlin null and back. They serve the optional
     * properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java).nullSafe()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java).nullSafe()

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.java).nullSafe()

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    override fun toJson(writer: JsonWriter, value: OrderInfo?) {
        writeOrderInfo(writer, value)
    }

    override fun fromJson(reader: JsonReader): OrderInfo {
        return readOrderInfo(reader)
    }

    /**
     * Expects the reader to sit at the start of a JSON object and consumes it through its closing
     * brace. Every local starts as null, so after the loop a null required local means the key
     * never appeared. An optional local may be null either because the key was absent or because
     * its value was JSON null.
     */
    fun readOrderInfo(reader: JsonReader): OrderInfo {
        var status: Int? = null
        var userId: Int? = null
        var money: Float? = null
        var targetBeginTime: String? = null
        var beginTime: Long? = null
        var currentTime: Long? = null
        var orderUserTips: String? = null
        var userType: Int? = null
        var buddyType: Int? = null
        var unitPrice: Float? = null
        var buddyId: Int? = null
        var orderShowStatus: Int? = null
        var num: Float? = null
        var createTime: String? = null
        var avatar: String? = null
        var gameId: Int? = null
        var gameName: String? = null
        var nickName: String? = null
        var id: Long? = null
        var icon: String? = null
        var name: String? = null
        var couponMoney: Float? = null
        var reward: Float? = null
        var orderMoney: Float? = null
        var orderCategory: Int? = null
        var remark: String? = null
        var remarkTime: Long? = null
        var actualBeginTime: String? = null
        var pigeonId: String? = null
        var remainingTime: Long? = null
        var isFreePlayOrder: Int? = null
        var flag: Int? = null
        var isShowRedPoint: Boolean? = null
        var orderStatus: Int? = null
        var originClockTime: Long? = null

        reader.beginObject()
        // Each branch simply reassigns its local, so when a key repeats, the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key that is present with a null value fails here, and the reported
                // path points at that value.
                0 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'status' was null at ${reader.path}")
                1 -> userId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'userId' was null at ${reader.path}")
                2 -> money = floatAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'money' was null at ${reader.path}")
                // Optional fields accept null and skip the required check when the object is
                // built.
                3 -> targetBeginTime = nullableStringAdapter.fromJson(reader)
                4 -> beginTime = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'beginTime' was null at ${reader.path}")
                // The JSON key "present_time" fills currentTime, so the JSON name and the property
                // name differ here.
                5 -> currentTime = nullableLongAdapter.fromJson(reader)
                6 -> orderUserTips = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'orderUserTips' was null at ${reader.path}")
                7 -> userType = nullableIntAdapter.fromJson(reader)
                8 -> buddyType = nullableIntAdapter.fromJson(reader)
                9 -> unitPrice = floatAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'unitPrice' was null at ${reader.path}")
                10 -> buddyId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'buddyId' was null at ${reader.path}")
                11 -> orderShowStatus = nullableIntAdapter.fromJson(reader)
                12 -> num = floatAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'num' was null at ${reader.path}")
                13 -> createTime = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'createTime' was null at ${reader.path}")
                14 -> avatar = nullableStringAdapter.fromJson(reader)
                15 -> gameId = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'gameId' was null at ${reader.path}")
                16 -> gameName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'gameName' was null at ${reader.path}")
                17 -> nickName = nullableStringAdapter.fromJson(reader)
                18 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                19 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'icon' was null at ${reader.path}")
                20 -> name = nullableStringAdapter.fromJson(reader)
                21 -> couponMoney = nullableFloatAdapter.fromJson(reader)
                22 -> reward = nullableFloatAdapter.fromJson(reader)
                23 -> orderMoney = nullableFloatAdapter.fromJson(reader)
                24 -> orderCategory = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'orderCategory' was null at ${reader.path}")
                25 -> remark = nullableStringAdapter.fromJson(reader)
                26 -> remarkTime = nullableLongAdapter.fromJson(reader)
                27 -> actualBeginTime = nullableStringAdapter.fromJson(reader)
                28 -> pigeonId = nullableStringAdapter.fromJson(reader)
                // The JSON key "left_seconds" fills remainingTime.
                29 -> remainingTime = nullableLongAdapter.fromJson(reader)
                30 -> isFreePlayOrder = nullableIntAdapter.fromJson(reader)
                31 -> flag = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'flag' was null at ${reader.path}")
                // Only a JSON boolean is accepted for this key, not a number or a string.
                32 -> isShowRedPoint = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'isShowRedPoint' was null at ${reader.path}")
                33 -> orderStatus = intAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'orderStatus' was null at ${reader.path}")
                34 -> originClockTime = longAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'originClockTime' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // When selectName finds no match it leaves the name unconsumed, so skipName
                    // has to run before skipValue. A value such as {"extra":{"a":1}} is discarded
                    // whole, nested object included.
                    reader.skipValue()
                }
            }
        }
        // Without this call the closing brace would remain unread, and a caller reading an
        // enclosing array or object would fall out of step.
        reader.endObject()

        // Required checks run only after the whole object has been consumed, so reader.path here
        // reflects the position after the object rather than the missing field. The first absent
        // property in argument order is the one reported. For example, input holding only "status"
        // fails on userId.
        val result = OrderInfo(
                status = status ?: throw JsonDataException(
                        "Required property 'status' missing at ${reader.path}"),
                userId = userId ?: throw JsonDataException(
                        "Required property 'userId' missing at ${reader.path}"),
                money = money ?: throw JsonDataException(
                        "Required property 'money' missing at ${reader.path}"),
                targetBeginTime = targetBeginTime,
                beginTime = beginTime ?: throw JsonDataException(
                        "Required property 'beginTime' missing at ${reader.path}"),
                currentTime = currentTime,
                orderUserTips = orderUserTips ?: throw JsonDataException(
                        "Required property 'orderUserTips' missing at ${reader.path}"),
                userType = userType,
                buddyType = buddyType,
                unitPrice = unitPrice ?: throw JsonDataException(
                        "Required property 'unitPrice' missing at ${reader.path}"),
                buddyId = buddyId ?: throw JsonDataException(
                        "Required property 'buddyId' missing at ${reader.path}"),
                orderShowStatus = orderShowStatus,
                num = num ?: throw JsonDataException(
                        "Required property 'num' missing at ${reader.path}"),
                createTime = createTime ?: throw JsonDataException(
                        "Required property 'createTime' missing at ${reader.path}"),
                avatar = avatar,
                gameId = gameId ?: throw JsonDataException(
                        "Required property 'gameId' missing at ${reader.path}"),
                gameName = gameName ?: throw JsonDataException(
                        "Required property 'gameName' missing at ${reader.path}"),
                nickName = nickName,
                id = id ?: throw JsonDataException(
                        "Required property 'id' missing at ${reader.path}"),
                icon = icon ?: throw JsonDataException(
                        "Required property 'icon' missing at ${reader.path}"),
                name = name,
                couponMoney = couponMoney,
                reward = reward,
                orderMoney = orderMoney,
                orderCategory = orderCategory ?: throw JsonDataException(
                        "Required property 'orderCategory' missing at ${reader.path}"),
                remark = remark,
                remarkTime = remarkTime,
                actualBeginTime = actualBeginTime,
                pigeonId = pigeonId,
                remainingTime = remainingTime,
                isFreePlayOrder = isFreePlayOrder)
        // flag, isShowRedPoint, orderStatus and originClockTime are not constructor arguments.
        // When their keys are absent, the value the constructed object already holds is kept. For
        // example, JSON without "flag" leaves result.flag exactly as the OrderInfo constructor set
        // it.
        result.flag = flag ?: result.flag
        result.isShowRedPoint = isShowRedPoint ?: result.isShowRedPoint
        result.orderStatus = orderStatus ?: result.orderStatus
        result.originClockTime = originClockTime ?: result.originClockTime
        return result
    }

    /**
     * Throws NullPointerException for a null value instead of writing JSON null; callers who need
     * a null there wrap the adapter with nullSafe. Keys are always written in the same order,
     * whatever order they had when read.
     */
    fun writeOrderInfo(writer: JsonWriter, value: OrderInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call must be followed by exactly one value write, or the writer rejects the
        // next name or endObject.
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("money")
        floatAdapter.toJson(writer, value.money)
        writer.name("target_begin_time")
        // Optional values go through null-safe adapters. Whether a null then appears in the output
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.targetBeginTime)
        writer.name("begin_time")
        longAdapter.toJson(writer, value.beginTime)
        // This writes the JSON name "present_time", which mirrors the read side and keeps a round
        // trip consistent.
        writer.name("present_time")
        nullableLongAdapter.toJson(writer, value.currentTime)
        writer.name("order_user_tips")
        stringAdapter.toJson(writer, value.orderUserTips)
        writer.name("user_type")
        nullableIntAdapter.toJson(writer, value.userType)
        writer.name("buddy_type")
        nullableIntAdapter.toJson(writer, value.buddyType)
        writer.name("unit_price")
        floatAdapter.toJson(writer, value.unitPrice)
        writer.name("buddy_id")
        intAdapter.toJson(writer, value.buddyId)
        writer.name("order_show_status")
        nullableIntAdapter.toJson(writer, value.orderShowStatus)
        writer.name("num")
        floatAdapter.toJson(writer, value.num)
        writer.name("create_time")
        stringAdapter.toJson(writer, value.createTime)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("game_id")
        intAdapter.toJson(writer, value.gameId)
        writer.name("game_name")
        stringAdapter.toJson(writer, value.gameName)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickName)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("coupon_money")
        nullableFloatAdapter.toJson(writer, value.couponMoney)
        writer.name("reward")
        nullableFloatAdapter.toJson(writer, value.reward)
        writer.name("order_money")
        nullableFloatAdapter.toJson(writer, value.orderMoney)
        writer.name("order_category")
        intAdapter.toJson(writer, value.orderCategory)
        writer.name("remark")
        nullableStringAdapter.toJson(writer, value.remark)
        writer.name("remark_time")
        nullableLongAdapter.toJson(writer, value.remarkTime)
        writer.name("actual_begin_time")
        nullableStringAdapter.toJson(writer, value.actualBeginTime)
        writer.name("pigeon_id")
        nullableStringAdapter.toJson(writer, value.pigeonId)
        // remainingTime is written under "left_seconds", the same key readOrderInfo reads it from.
        writer.name("left_seconds")
        nullableLongAdapter.toJson(writer, value.remainingTime)
        writer.name("is_free_play_order")
        nullableIntAdapter.toJson(writer, value.isFreePlayOrder)
        // The four mutable properties are written after the constructor-backed ones. Writing them
        // means a round trip through readOrderInfo restores them instead of falling back to the
        // constructed values.
        writer.name("flag")
        intAdapter.toJson(writer, value.flag)
        writer.name("isShowRedPoint")
        booleanAdapter.toJson(writer, value.isShowRedPoint)
        writer.name("orderStatus")
        intAdapter.toJson(writer, value.orderStatus)
        writer.name("originClockTime")
        longAdapter.toJson(writer, value.originClockTime)
        writer.endObject()
    }

    /**
     * Returns a fixed label that does not depend on instance state.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderInfo)"
    }
}
