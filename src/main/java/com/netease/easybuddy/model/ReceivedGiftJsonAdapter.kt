/*
 * Maps ReceivedGift to and from a JSON object with six keys. "corner_mark" fills cornerMark, and
 * the other five keys keep their property names. status, name, cover and id are required and may
 * not be null. amount and cornerMark go through nullSafe adapters, so they may be absent or null.
 * Parsing takes keys in any order and builds the gift after the object closes; writing emits all
 * six keys in the order of options.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReceivedGiftJsonAdapter(moshi: Moshi) : JsonAdapter<ReceivedGift>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "name", "cover", "amount", "id", "corner_mark")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * nullSafe reads a JSON null as null and writes a null amount as JSON null. intAdapter, by
   * contrast, rejects null in both directions.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.java).nullSafe()

  /**
   * CornerMark's own adapter is looked up from the given Moshi. nullSafe lets "corner_mark" hold
   * null.
   */
  private val nullableCornerMarkAdapter: JsonAdapter<CornerMark?> = moshi.adapter<CornerMark?>(CornerMark::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): ReceivedGift? {
    var status: Int? = null
    var name: String? = null
    var cover: String? = null
    var amount: Int? = null
    var id: Int? = null
    var cornerMark: CornerMark? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          status = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
        1 ->
          name = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        2 ->
          cover = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'cover' was null at ${reader.path}")
        // There is no throw here, so a JSON null stores null. That is the same result as the key
        // being absent, and the two cases cannot be told apart after parsing.
        3 ->
          amount = nullableIntAdapter.fromJson(reader)
        4 ->
          id = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        5 ->
          cornerMark = nullableCornerMarkAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the four required keys can fail here. For {"status":0,"name":"a","cover":"b","id":3},
    // the result has amount = null and cornerMark = null.
    return ReceivedGift(
        status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        cover = cover ?: throw JsonDataException("Required property 'cover' missing at ${reader.path}"),
        amount = amount,
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        cornerMark = cornerMark
    )
  }

  /**
   * All six keys are written even when amount or cornerMark is null. In that case the null is
   * handed to the nullable adapter, which writes it through the writer's null value.
   */
  override fun toJson(writer: JsonWriter, value: ReceivedGift?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("cover")
    stringAdapter.toJson(writer, value.cover)
    writer.name("amount")
    nullableIntAdapter.toJson(writer, value.amount)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("corner_mark")
    nullableCornerMarkAdapter.toJson(writer, value.cornerMark)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ReceivedGift)"
}
