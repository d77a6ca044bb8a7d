/*
 * Converts Skills to and from a JSON object with the keys "name" and "value", both required and
 * both non-null. fromJson collects each matched value in a local, skips unknown keys, and after
 * the closing brace throws if either key was never seen; toJson writes both keys in that order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SkillsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Skills>() {
  /**
   * The JSON key "value" at index 1 fills the Kotlin property values, so renaming either side
   * means updating both this table and toJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java).nonNull()

  /**
   * Reads a JSON array of strings; nonNull() rejects a JSON null for the whole list.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
          String::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(Skills)"

  override fun fromJson(reader: JsonReader): Skills? {
    var name: String? = null
    var values: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'name' was null at ${reader.path}")

        1 -> values = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'values' was null at ${reader.path}")

        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both properties have no fallback, so {"name": "x"} throws "Required property 'values'
    // missing" here, after the whole object has been consumed.
    return Skills(
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        values = values ?: throw JsonDataException(
            "Required property 'values' missing at ${reader.path}"))
  }

  /**
   * Throws NullPointerException for a null value; callers that need to write null wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Skills?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("value")
    listOfStringAdapter.toJson(writer, value.values)
    writer.endObject()
  }
}
