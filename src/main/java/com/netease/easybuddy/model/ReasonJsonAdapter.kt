/*
 * Converts Reason to and from JSON. id and desc are required constructor arguments and tip is an
 * optional one, while isSelect, subTitle and title are set on the built object afterwards. Absent
 * keys therefore leave whatever values the Reason constructor gave those three. fromJson records
 * for each of them whether its key was seen, and toJson passes all six values to the writer in a
 * fixed order, with the nullable strings going through nullableStringAdapter.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Reason>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "desc", "tip", "isSelect",
      "subTitle", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * nullSafe lets a JSON null become a Kotlin null for tip, subTitle and title, where the nonNull
   * adapters would reject it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  override fun fromJson(reader: JsonReader): Reason {
    var id: Int? = null
    var desc: String? = null
    var tip: String? = null
    var isSelect: Boolean? = null
    var subTitle: String? = null
    // The flags are needed because null is a legal value for these keys, so null alone cannot tell
    // an explicit null from an absent key.
    var subTitleSet: Boolean = false
    var title: String? = null
    var titleSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> desc = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
        // tip needs no flag because it goes to the constructor either way, so a missing key and an
        // explicit null both give null.
        2 -> tip = nullableStringAdapter.fromJson(reader)
        3 -> isSelect = booleanAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'isSelect' was null at ${reader.path}")
        4 -> {
          subTitle = nullableStringAdapter.fromJson(reader)
          subTitleSet = true
        }
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = Reason(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        desc = desc ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}"),
        tip = tip
    )
    // A null isSelect can only mean the key was absent, since a JSON null threw above, so the
    // default stays.
    result.isSelect = isSelect ?: result.isSelect
    // For example, {"id":1,"desc":"d","subTitle":null} sets subTitle to null but keeps the default
    // title.
    result.subTitle = if (subTitleSet) subTitle else result.subTitle
    result.title = if (titleSet) title else result.title
    return result
  }

  override fun toJson(writer: JsonWriter, value: Reason?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.name("tip")
    nullableStringAdapter.toJson(writer, value.tip)
    writer.name("isSelect")
    booleanAdapter.toJson(writer, value.isSelect)
    writer.name("subTitle")
    nullableStringAdapter.toJson(writer, value.subTitle)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Reason").append(')') }
}
