/*
 * Converts MicCountdown to and from a JSON object with the keys mic_index, begin and duration.
 * Reading collects each key into a nullable local as it appears, in any order, and builds the
 * object only after the whole JSON object has been consumed. Writing always emits all three keys
 * in that fixed order. The int and long delegate adapters are taken from the Moshi instance passed
 * to the constructor.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MicCountdownJsonAdapter(moshi: Moshi) : JsonAdapter<MicCountdown>() {
  /**
   * The order here sets the indices that selectName returns: 0 is mic_index, 1 is begin and 2 is
   * duration, so reordering these names means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mic_index", "begin",
      "duration")

  /**
   * nonNull makes the delegate reject a JSON null on its own, so the elvis throws in fromJson
   * mostly give the compiler a non-null type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  override fun fromJson(reader: JsonReader): MicCountdown {
    var micIndex: Int? = null
    var begin: Long? = null
    var duration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 ->
          micIndex = intAdapter.fromJson(reader) ?:
              throw JsonDataException("Non-null value 'micIndex' was null at ${reader.path}")
        1 ->
          begin = longAdapter.fromJson(reader) ?:
              throw JsonDataException("Non-null value 'begin' was null at ${reader.path}")
        2 ->
          duration = longAdapter.fromJson(reader) ?:
              throw JsonDataException("Non-null value 'duration' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next selectName would be
          // positioned on the value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after endObject; for example {"mic_index":1,"begin":5}
    // fails on duration.
    return MicCountdown(
        micIndex = micIndex ?: throw JsonDataException("Required property 'micIndex' missing at ${reader.path}"),
        begin = begin ?: throw JsonDataException("Required property 'begin' missing at ${reader.path}"),
        duration = duration ?: throw JsonDataException("Required property 'duration' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MicCountdown?) {
    // A null is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mic_index")
    intAdapter.toJson(writer, value.micIndex)
    writer.name("begin")
    longAdapter.toJson(writer, value.begin)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MicCountdown").append(')') }
}
