/*
 * Maps HotActivity to a JSON object with three string keys, where the property activityCode is
 * stored as activity_code and banner as banner_pic. On read, each field must be present and
 * non-null. On write, all three keys are always emitted in the same order as options.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HotActivityJsonAdapter(moshi: Moshi) : JsonAdapter<HotActivity>() {
  /**
   * The position of each name is the index that the when branches in fromJson match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activity_code",
      "banner_pic",
      "desc")

  /**
   * One nonNull String adapter serves all three fields, so a JSON null in any of them raises
   * JsonDataException at that field's path.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): HotActivity {
    var activityCode: String? = null
    var banner: String? = null
    var desc: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> activityCode = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'activityCode' was null at ${reader.path}")
      1 -> banner = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'banner' was null at ${reader.path}")
      2 -> desc = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'desc' was null at ${reader.path}")
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // Both the unknown key and its whole value are consumed, so extra server fields do not
        // break parsing.
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Example: for {"activity_code":"a","banner_pic":"b"}, desc stays null and reading fails with
    // "Required property 'desc' missing", even though the other two fields were valid.
    return HotActivity(
        activityCode = activityCode ?: throw JsonDataException("Required property 'activityCode' missing at ${reader.path}"),
        banner = banner ?: throw JsonDataException("Required property 'banner' missing at ${reader.path}"),
        desc = desc ?: throw JsonDataException("Required property 'desc' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: HotActivity?) {
    // A null HotActivity can be written only through a nullSafe() wrapper around this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activity_code")
    stringAdapter.toJson(writer, value.activityCode)
    writer.name("banner_pic")
    stringAdapter.toJson(writer, value.banner)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.endObject()
  }

  /**
   * The number is only an initial capacity, and the result reads
   * GeneratedJsonAdapter(HotActivity).
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter").append('(').append("HotActivity")
    append(')') }
}
