/*
 * Converts between a FilepickerUploadInfo and a JSON object with the keys "sign", "body" and
 * "filetype", where "filetype" is held in the Kotlin property type. fromJson gathers each value
 * into a nullable local, skips unknown keys and builds the object after endObject. toJson writes
 * sign, body and filetype in that order. JSON nulls, missing keys and a null value to write all
 * throw.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class FilepickerUploadInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FilepickerUploadInfo>() {
  /**
   * Indices follow this order: 0 is sign, 1 is body and 2 is filetype. This differs from the
   * FilePicker adapter, so the when branches are numbered to match this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sign", "body", "filetype")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(FilepickerUploadInfo)"

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): FilepickerUploadInfo {
    var sign: String? = null
    var body: String? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sign = stringAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'sign' was null at ${reader.path}""")
        1 -> body = stringAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'body' was null at ${reader.path}""")
        // Errors here name 'type', the property, even though the JSON key is "filetype".
        2 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException("""Non-null value 'type' was null at ${reader.path}""")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FilepickerUploadInfo(
        sign = sign ?: throw JsonDataException("""Required property 'sign' missing at ${reader.path}"""),
        body = body ?: throw JsonDataException("""Required property 'body' missing at ${reader.path}"""),
        type = type ?: throw JsonDataException("""Required property 'type' missing at ${reader.path}"""))
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: FilepickerUploadInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("sign")
    stringAdapter.toJson(writer, value.sign)

    writer.name("body")
    stringAdapter.toJson(writer, value.body)

    writer.name("filetype")
    // The property type is written back under "filetype", so the output reads back through
    // fromJson unchanged.
    intAdapter.toJson(writer, value.type)

    writer.endObject()
  }
}
