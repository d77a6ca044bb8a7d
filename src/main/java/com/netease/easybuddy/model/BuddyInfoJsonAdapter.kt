/*
 * Reads and writes the JSON object for a buddy listing as a BuddyInfo in a single pass. Keys are
 * matched by position against a sixteen-entry name table and decoded into nullable locals, and the
 * model is built once the object closes. Eight keys are mandatory: id, user_status, gender,
 * user_type, unit_price, status_desc, image and location_text. The other eight may be absent or
 * null. The nested buddy_tag object is handed to whatever adapter Moshi supplies for
 * BuddyPrimaryTag, and toJson emits all sixteen keys in table order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuddyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyInfo>() {
    /**
     * Indices follow this order: "id" is 0, "unit_price" is 7, "buddy_tag" is 14 and "offical_tag"
     * is 15, matching the when branches. Each entry must stay spelled exactly as written here to
     * match incoming keys.
     */
    private val options = JsonReader.Options.of(
        "id", "activity_status", "user_status", "level", "gender", "age", "user_type", "unit_price",
        "status_desc", "nickname", "image", "location_text", "location_city", "location_distance", "buddy_tag", "offical_tag"
    )
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    private val nullableIntAdapter = moshi.adapter(Int::class.java).nullSafe()
    /**
     * unit_price is decoded as a non-null Double, so an integer such as 25 in the JSON becomes
     * 25.0, and a JSON null is rejected.
     */
    private val doubleAdapter = moshi.adapter(Double::class.java).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()
    /**
     * This adapter is resolved from Moshi at construction, so a BuddyPrimaryTag adapter must be
     * obtainable at that point. nullSafe lets "buddy_tag": null decode to null.
     */
    private val nullableBuddyPrimaryTagAdapter = moshi.adapter(BuddyPrimaryTag::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): BuddyInfo {
        var userId: Int? = null
        var activityStatus: Int? = null
        var userStatus: Int? = null
        var level: Int? = null
        var gender: Int? = null
        var age: Int? = null
        var userType: Int? = null
        var unitPrice: Double? = null
        var statusDesc: String? = null
        var nickname: String? = null
        var image: String? = null
        var locationText: String? = null
        var locationCity: String? = null
        var locationDistance: String? = null
        var buddyTag: BuddyPrimaryTag? = null
        var officalTag: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                1 -> activityStatus = nullableIntAdapter.fromJson(reader)
                // The key "user_status" is stored in userStatus, which becomes the model's status
                // property; the error text names 'status' to match that property.
                2 -> userStatus = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                3 -> level = nullableIntAdapter.fromJson(reader)
                4 -> gender = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
                5 -> age = nullableIntAdapter.fromJson(reader)
                6 -> userType = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
                // For example, {"unit_price":12.5} stores 12.5, while "unit_price":null fails here
                // with the reader path.
                7 -> unitPrice = doubleAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'unitPrice' was null at ${reader.path}")
                8 -> statusDesc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'statusDesc' was null at ${reader.path}")
                9 -> nickname = nullableStringAdapter.fromJson(reader)
                10 -> image = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'image' was null at ${reader.path}")
                11 -> locationText = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'locationText' was null at ${reader.path}")
                12 -> locationCity = nullableStringAdapter.fromJson(reader)
                13 -> locationDistance = nullableStringAdapter.fromJson(reader)
                // The tag adapter consumes the whole nested object, leaving the reader at the next
                // key.
                14 -> buddyTag = nullableBuddyPrimaryTagAdapter.fromJson(reader)
                15 -> officalTag = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it along with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The named arguments are evaluated in the order written. When several required values are
        // missing, the exception therefore names the first absent one of userId, status, gender,
        // userType, unitPrice, statusDesc, image and locationText.
        return BuddyInfo(
            userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
            activityStatus = activityStatus,
            status = userStatus ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
            level = level,
            gender = gender ?: throw JsonDataException("Required property 'gender' missing at ${reader.path}"),
            age = age,
            userType = userType ?: throw JsonDataException("Required property 'userType' missing at ${reader.path}"),
            unitPrice = unitPrice ?: throw JsonDataException("Required property 'unitPrice' missing at ${reader.path}"),
            statusDesc = statusDesc ?: throw JsonDataException("Required property 'statusDesc' missing at ${reader.path}"),
            nickname = nickname,
            image = image ?: throw JsonDataException("Required property 'image' missing at ${reader.path}"),
            locationText = locationText ?: throw JsonDataException("Required property 'locationText' missing at ${reader.path}"),
            locationCity = locationCity,
            locationDistance = locationDistance,
            buddyTag = buddyTag,
            officalTag = officalTag
        )
    }

    /**
     * A null BuddyInfo is refused, and the non-null adapters below expect every required property
     * to hold a value.
     */
    override fun toJson(writer: JsonWriter, value: BuddyInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.userId)
        writer.name("activity_status")
        nullableIntAdapter.toJson(writer, value.activityStatus)
        // status goes back out under "user_status", mirroring the read mapping so that a round
        // trip keeps the value.
        writer.name("user_status")
        intAdapter.toJson(writer, value.status)
        writer.name("level")
        nullableIntAdapter.toJson(writer, value.level)
        writer.name("gender")
        intAdapter.toJson(writer, value.gender)
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.name("user_type")
        intAdapter.toJson(writer, value.userType)
        writer.name("unit_price")
        doubleAdapter.toJson(writer, value.unitPrice)
        writer.name("status_desc")
        stringAdapter.toJson(writer, value.statusDesc)
        writer.name("nickname")
        nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("location_text")
        stringAdapter.toJson(writer, value.locationText)
        writer.name("location_city")
        nullableStringAdapter.toJson(writer, value.locationCity)
        writer.name("location_distance")
        nullableStringAdapter.toJson(writer, value.locationDistance)
        // The nested tag is serialized by the delegated adapter, and a null tag passes through its
        // nullSafe wrapper.
        writer.name("buddy_tag")
        nullableBuddyPrimaryTagAdapter.toJson(writer, value.buddyTag)
        // The key is written with the same spelling the read table expects, so output from this
        // method can be read back by fromJson.
        writer.name("offical_tag")
        nullableIntAdapter.toJson(writer, value.officalTag)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuddyInfo)"
}
