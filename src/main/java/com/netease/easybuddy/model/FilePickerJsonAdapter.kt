/*
 * Converts between a FilePicker and a JSON object with the keys "body", "sign" and "filetype",
 * using one JsonReader.Options table and two non-null delegate adapters. fromJson holds each field
 * in a nullable local while it scans names, and builds the object only after endObject, so the
 * keys may come in any order. toJson writes the three keys in a fixed order. A JSON null value, a
 * missing key or a null FilePicker passed to toJson all throw.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class FilePickerJsonAdapter(moshi: Moshi) : JsonAdapter<FilePicker>() {
  /**
   * The position of each name here is the index that selectName returns, so reordering this list
   * means renumbering the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("body", "sign", "filetype")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(FilePicker)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FilePicker {
    var body: String? = null
    var sign: String? = null
    var fileType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> body = stringAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'body' was null at ${reader.path}""")
        1 -> sign = stringAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'sign' was null at ${reader.path}""")
        // The JSON key is "filetype" but the property is fileType, and this error message uses the
        // property name.
        2 -> fileType = intAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'fileType' was null at ${reader.path}""")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FilePicker(
        body = body ?: throw JsonDataException("""Required property 'body' missing at ${reader.path}"""),
        sign = sign ?: throw JsonDataException("""Required property 'sign' missing at ${reader.path}"""),
        fileType = fileType ?: throw JsonDataException("""Required property 'fileType' missing at ${reader.path}"""))
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: FilePicker?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("body")
    stringAdapter.toJson(writer, value.body)

    writer.name("sign")
    stringAdapter.toJson(writer, value.sign)

    writer.name("filetype")
    intAdapter.toJson(writer, value.fileType)

    writer.endObject()
  }
}
