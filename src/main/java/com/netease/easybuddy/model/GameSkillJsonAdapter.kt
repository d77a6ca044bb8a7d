/*
 * Converts a GameSkill to and from a JSON object with seven keys. name, type and options are
 * required and must be non-null. value, format_re, format_tips and input_tips may be absent or
 * null, and then stay null on the object. Reading scans keys in any order into local nullables and
 * builds the skill after the object closes, while writing emits all seven keys in the order of the
 * options table.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GameSkillJsonAdapter(moshi: Moshi) : JsonAdapter<GameSkill>() {
  /**
   * Positions 0 to 6 match the when branches in fromJson, so inserting a key here shifts every
   * later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "type",
      "options",
      "value",
      "format_re",
      "format_tips",
      "input_tips")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nonNull()

  /**
   * nullSafe reads a JSON null as a Kotlin null and passes a null value through to the writer,
   * unlike the nonNull adapters above.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java)).nullSafe()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(GameSkill)"

  override fun fromJson(reader: JsonReader): GameSkill {
    var name: String? = null
    var type: Int? = null
    // The trailing underscore is there because a local named options would shadow the key table
    // passed to selectName in the loop below.
    var options_: List<String>? = null
    var value: List<String>? = null
    var regex: String? = null
    var tips: String? = null
    var inputTips: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'name' was null at ${reader.path}")
        1 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'type' was null at ${reader.path}")
        2 -> options_ = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'options_' was null at ${reader.path}")
        // The JSON key "value" fills the values property, and both an explicit null and an absent
        // key leave it null.
        3 -> value = nullableListOfStringAdapter.fromJson(reader)
        4 -> regex = nullableStringAdapter.fromJson(reader)
        5 -> tips = nullableStringAdapter.fromJson(reader)
        6 -> inputTips = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"a","type":1,"options":[]} yields a skill with values, regex, tips and
    // inputTips all null, while the same input without "type" throws.
    return GameSkill(
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
        options = options_ ?: throw JsonDataException("Required property 'options_' missing at ${reader.path}"),
        values = value,
        regex = regex,
        tips = tips,
        inputTips = inputTips
    )
  }

  override fun toJson(writer: JsonWriter, value: GameSkill?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("options")
    listOfStringAdapter.toJson(writer, value.options)
    writer.name("value")
    // The parameter is also named value, so value.values is the skill's list, written under the
    // key "value".
    nullableListOfStringAdapter.toJson(writer, value.values)
    writer.name("format_re")
    nullableStringAdapter.toJson(writer, value.regex)
    writer.name("format_tips")
    nullableStringAdapter.toJson(writer, value.tips)
    writer.name("input_tips")
    nullableStringAdapter.toJson(writer, value.inputTips)
    writer.endObject()
  }
}
