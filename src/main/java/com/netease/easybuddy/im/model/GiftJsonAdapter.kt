/*
 * Reads and writes Gift objects as JSON, mapping the snake_case key "charm_coefficient" to
 * charmCoefficient and passing each value through a Moshi adapter for its type. fromJson gathers
 * the keys in any order and requires id and name for the constructor. It then lays the optional
 * fields it actually saw over the constructor defaults. cover and resource may be null in JSON,
 * while a null for any other known key throws. toJson writes the eight fields in a fixed order.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GiftJsonAdapter(moshi: Moshi) : JsonAdapter<Gift>() {

    /**
     * A name's position in this list is the index selectName returns, so reordering the names
     * means renumbering the when branches; "charm_coefficient" at index 7 feeds charmCoefficient.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "cover",
            "resource", "price", "status", "charm_coefficient")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter<Long>(Long::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter<Int>(Int::class.java).nonNull()

    /**
     * nullSafe passes a JSON null through as Kotlin null instead of throwing, which is what cover
     * and resource need.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java).nullSafe()

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java).nonNull()

    override fun fromJson(reader: JsonReader): Gift? {
        var id: Long? = null
        var name: String? = null
        var type: Int? = null

        var cover: String? = null
        // A separate flag is needed because null is a legal value for cover: it tells a key that
        // is present with null apart from a key that is absent.
        var coverSet = false

        var resource: String? = null
        var resourceSet = false

        var price: Double? = null
        var status: Int? = null

        var charmCoefficient: Double? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall to -1 and are skipped whole, nested values included, and a
            // repeated known key keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'id' was null at " + reader.path)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'name' was null at " + reader.path)
                }
                2 -> {
                    type = intAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'type' was null at " + reader.path)
                }
                3 -> {
                    cover = nullableStringAdapter.fromJson(reader)
                    coverSet = true
                }
                4 -> {
                    resource = nullableStringAdapter.fromJson(reader)
                    resourceSet = true
                }
                5 -> {
                    price = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'price' was null at " + reader.path)
                }
                6 -> {
                    status = intAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'status' was null at " + reader.path)
                }
                7 -> {
                    // The message names the Kotlin property, not the JSON key charm_coefficient.
                    charmCoefficient = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
                            "Non-null value 'charmCoefficient' was null at " + reader.path)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id and name go to the constructor, so an object missing either one fails after the
        // whole object has already been read.
        var result = Gift(id = id ?: throw JsonDataException(
                "Required property 'id' missing at " + reader.path), name = name ?: throw JsonDataException(
                "Required property 'name' missing at " + reader.path))
        // For example, {"id":5,"name":"rose","cover":null} gives a null cover even if Gift's
        // default is not null, while the absent resource keeps its default; type, price and status
        // likewise keep their defaults when missing.
        result = result.copy(
                type = type ?: result.type,
                cover = if (coverSet) cover else result.cover,
                resource = if (resourceSet) resource else result.resource,
                price = price ?: result.price,
                status = status ?: result.status,
                charmCoefficient = charmCoefficient ?: result.charmCoefficient)
        return result
    }

    override fun toJson(writer: JsonWriter,
            value: Gift?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value.cover)
        writer.name("resource")
        nullableStringAdapter.toJson(writer, value.resource)
        writer.name("price")
        doubleAdapter.toJson(writer, value.price)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("charm_coefficient")
        doubleAdapter.toJson(writer, value.charmCoefficient)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Gift").append(')')
    }
}
