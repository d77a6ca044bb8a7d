/*
 * Reads and writes GameTip with Moshi. fromJson walks the object's names, matches them against the
 * two known keys and decodes each value with a delegate that accepts null. toJson writes the same
 * two keys back. Both delegates are built once from the Moshi instance passed to the constructor.
 */
package com.netease.easybuddy.ui.apply

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GameTipJsonAdapter(moshi: Moshi) : JsonAdapter<GameTip>() {
  /**
   * selectName returns 0 for desc, 1 for examples and -1 for any other name, which is what the
   * when branches in fromJson switch on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("desc", "examples")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(GameTip)"

  override fun fromJson(reader: JsonReader): GameTip {
    var desc: String? = null
    var examples: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> desc = nullableStringAdapter.fromJson(reader)
        1 -> examples = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the JSON leaves its field null, exactly as an explicit null does, so the
    // two cannot be told apart afterwards.
    return GameTip(
        desc = desc,
        examples = examples
    )
  }

  override fun toJson(writer: JsonWriter, value: GameTip?) {
    // Only the GameTip itself must be non-null; its null fields are written through the nullSafe
    // delegates.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("examples")
    nullableListOfStringAdapter.toJson(writer, value.examples)
    writer.endObject()
  }
}
