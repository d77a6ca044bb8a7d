/*
 * Converts a LotteryRules value to and from a JSON object holding a single "html" string, using a
 * Moshi string adapter that rejects JSON null. Reading collects the field while walking the
 * object's keys, then builds the value once the object is closed.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LotteryRulesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LotteryRules>() {
  private val options: JsonReader.Options = JsonReader.Options.of("html")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): LotteryRules {
    var html: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for "html" and -1 for any other key; an object that repeats "html"
      // keeps the last value read.
      when (reader.selectName(options)) {
        0 -> html = stringAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'html' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null html here means the key never appeared, so reading fails rather than building an
    // incomplete value.
    return LotteryRules(
        html = html ?: throw JsonDataException("Required property 'html' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: LotteryRules?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("html")
    stringAdapter.toJson(writer, value.html)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LotteryRules)"
}
