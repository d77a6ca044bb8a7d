/*
 * Reads and writes MomentDetail as a JSON object with a single required "moment" member. Decoding
 * and encoding of the nested value are delegated to the Moment adapter obtained from moshi.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MomentDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MomentDetail>() {
  private val options: JsonReader.Options = JsonReader.Options.of("moment")

  /**
   * nonNull makes "moment": null fail parsing instead of yielding null.
   */
  private val momentAdapter: JsonAdapter<Moment> = moshi.adapter<Moment>(Moment::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(MomentDetail)"

  override fun fromJson(reader: JsonReader): MomentDetail {
    var moment: Moment? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> moment = momentAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'moment' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "moment", such as {}, throws here after endObject. Any other keys were
    // already skipped and ignored.
    return MomentDetail(
        moment = moment ?: throw JsonDataException("Required property 'moment' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MomentDetail?) {
    // A null value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moment")
    momentAdapter.toJson(writer, value.moment)
    writer.endObject()
  }
}
