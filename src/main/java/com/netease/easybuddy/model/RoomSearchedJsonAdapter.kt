/*
 * Reads and writes RoomSearched as a JSON object with name, id and cover. name and id are required
 * and go through nonNull String and Int adapters, while cover may be absent or null and goes
 * through a nullSafe adapter. fromJson fills local variables in one pass and constructs the object
 * after endObject. toJson always emits all three keys, writing cover as JSON null when it has no
 * value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RoomSearchedJsonAdapter(moshi: Moshi) : JsonAdapter<RoomSearched>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "cover")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  /**
   * nullSafe lets a JSON null read back as null and writes null for an empty cover instead of
   * throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): RoomSearched {
    var name: String? = null
    var id: Int? = null
    var cover: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
            name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'name' was null at ${reader.path}")
          }
          1 -> {
            id = intAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'id' was null at ${reader.path}")
          }
          // A missing cover and an explicit null cover both leave this null, and the constructor
          // accepts either.
          2 -> cover = nullableStringAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Checks run after the loop, so {"id":5} fails on name, not id; a duplicate key keeps its last
    // value.
    return RoomSearched(
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        cover = cover)
  }

  override fun toJson(writer: JsonWriter, value: RoomSearched?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value.cover)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RoomSearched)"
}
