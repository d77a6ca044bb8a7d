/*
 * Converts Emoticon to and from a JSON object keyed id, name, cover and resource. fromJson
 * collects each field into a nullable local, skips unrecognised keys, and keeps the last value if
 * a key repeats. After the closing brace it builds the Emoticon, throwing JsonDataException for a
 * missing id, name or cover. toJson writes the four keys in that fixed order and rejects a null
 * Emoticon.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmoticonJsonAdapter(moshi: Moshi) : JsonAdapter<Emoticon>() {
  /**
   * selectName returns a key's position in this list, 0 to 3, so the when branches must follow
   * this order; any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "cover", "resource")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
  /**
   * nullSafe lets resource pass a JSON null through as a Kotlin null, unlike the two nonNull
   * adapters above.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(Emoticon)"

  override fun fromJson(reader: JsonReader): Emoticon {
    var id: Long? = null
    var name: String? = null
    var coverUrl: String? = null
    var resource: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id, name or cover throws here and reports the property name, which for
        // cover is coverUrl.
        0 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        2 -> coverUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'coverUrl' was null at ${reader.path}")
        3 -> resource = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":7,"name":"a","cover":"u"} gives resource null, while the same object without
    // name throws the missing-property error.
    return Emoticon(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        coverUrl = coverUrl ?: throw JsonDataException("Required property 'coverUrl' missing at ${reader.path}"),
        resource = resource
    )
  }

  override fun toJson(writer: JsonWriter, value: Emoticon?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("cover")
    stringAdapter.toJson(writer, value.coverUrl)
    writer.name("resource")
    nullableStringAdapter.toJson(writer, value.resource)
    writer.endObject()
  }
}
