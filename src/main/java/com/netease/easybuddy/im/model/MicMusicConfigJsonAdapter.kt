/*
 * Converts MicMusicConfig to and from a JSON object holding one required key, enabled_index, which
 * is a list of integers. Reading skips all other keys and throws if enabled_index is missing or
 * null. Writing emits just that key.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MicMusicConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MicMusicConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled_index")

  /**
   * The list type is built with the boxed Integer class because generic type arguments cannot be
   * primitive. nonNull rejects a null list as a whole.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType)).nonNull()

  override fun fromJson(reader: JsonReader): MicMusicConfig {
    var enabledIndexes: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, [0,3] becomes listOf(0, 3). An empty array is accepted and gives an empty
        // list.
        0 -> enabledIndexes = listOfIntAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'enabledIndexes' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing enabled_index throws here, after the object has been fully read.
    return MicMusicConfig(
        enabledIndexes = enabledIndexes ?: throw JsonDataException("Required property 'enabledIndexes' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MicMusicConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled_index")
    listOfIntAdapter.toJson(writer, value.enabledIndexes)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MicMusicConfig").append(')') }
}
