/*
 * Reads and writes PresentBuddyData as a JSON object whose single key "share_url" maps to the
 * shareUrl property. fromJson scans every key, keeps the string under share_url and skips anything
 * else. After endObject it throws JsonDataException if share_url never appeared; a null value is
 * rejected by the nonNull string adapter. toJson always writes that one key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PresentBuddyDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PresentBuddyData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("share_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): PresentBuddyData {
    // Null here means share_url has not been seen yet; if the key repeats, the loop overwrites it
    // and the last value wins.
    var shareUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> shareUrl = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'shareUrl' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PresentBuddyData(
        shareUrl = shareUrl ?: throw JsonDataException("Required property 'shareUrl' missing at ${reader.path}"),
    )
  }

  override fun toJson(writer: JsonWriter, value: PresentBuddyData?) {
    if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("share_url")
    stringAdapter.toJson(writer, value.shareUrl)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PresentBuddyData)"
}
