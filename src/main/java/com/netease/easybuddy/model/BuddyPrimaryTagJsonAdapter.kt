/*
 * Reads and writes BuddyPrimaryTag as a JSON object with name and color keys. fromJson matches
 * keys against the options table and collects them into local nullables. After endObject it checks
 * that name was seen and builds the tag. toJson writes name and then color, every time.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BuddyPrimaryTagJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyPrimaryTag>() {
  /**
   * Index 0 is name and index 1 is color; the when branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "color")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter, so color can be null; nullSafe
   * turns a JSON null into null instead of an error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(BuddyPrimaryTag)"

  override fun fromJson(reader: JsonReader): BuddyPrimaryTag {
    var name: String? = null
    var color: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for name fails right here with the reader path, for example $.name.
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        1 -> color = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BuddyPrimaryTag(
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        color = color
    )
  }

  /**
   * Passing null throws; a caller that needs null support wraps this adapter in nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: BuddyPrimaryTag?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("color")
    nullableIntAdapter.toJson(writer, value.color)
    writer.endObject()
  }
}
