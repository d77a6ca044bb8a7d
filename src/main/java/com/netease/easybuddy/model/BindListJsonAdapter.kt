/*
 * Converts a BindList to and from a JSON object with two keys: "bind_list", an integer list stored
 * in the items property, and "mobile", a string. toJson and fromJson hand off to the public
 * writeBindList and readBindList, which reuse the element adapters built once from the Moshi
 * instance given to the constructor.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BindListJsonAdapter(moshi: Moshi) : JsonAdapter<BindList>() {
  /**
   * The position of each name matters: selectName returns 0 for "bind_list" and 1 for "mobile",
   * and readBindList branches on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bind_list", "mobile")

  /**
   * Built once per adapter and reused on every call; nonNull() makes a JSON null for the list fail
   * with JsonDataException instead of producing null.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
      .nonNull()
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun toJson(writer: JsonWriter, value: BindList?) {
    writeBindList(writer, value)
  }

  override fun fromJson(reader: JsonReader): BindList {
    return readBindList(reader)
  }

  /**
   * Both keys are required and may come in any order. If a key repeats, its last value wins. A
   * missing key raises JsonDataException only after endObject, so the whole object has already
   * been consumed.
   */
  fun readBindList(reader: JsonReader): BindList {
    var itemsValue: List<Int>? = null
    var mobileValue: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> itemsValue = listOfIntAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
        1 -> mobileValue = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    val result = BindList(
        items = itemsValue ?: throw JsonDataException("Required property 'items' missing at ${reader.path}"),
        mobile = mobileValue ?: throw JsonDataException("Required property 'mobile' missing at ${reader.path}")
        )
    return result
  }

  /**
   * Always writes both keys in a fixed order, storing items under "bind_list" so the output reads
   * back through readBindList.
   */
  fun writeBindList(writer: JsonWriter, value: BindList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bind_list")
    listOfIntAdapter.toJson(writer, value.items)
    writer.name("mobile")
    stringAdapter.toJson(writer, value.mobile)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("BindList").append(')')
  }
}
