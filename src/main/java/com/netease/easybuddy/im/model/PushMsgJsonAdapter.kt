/*
 * Converts a PushMsg to and from a JSON object through Moshi, using delegate adapters that are
 * built once from the supplied Moshi. fromJson matches keys against the options table, parses each
 * value into a nullable local, and skips unknown keys. It then builds the object, requiring type,
 * push_id, summary and title, and applies link through copy only when it was present. toJson
 * writes all six keys back in the same order.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated from Moshi codegen.
 */
class PushMsgJsonAdapter(moshi: Moshi) : JsonAdapter<PushMsg>() {
  /**
   * selectName returns an index into this list, and fromJson's branches rely on it; "summary" is 4
   * and fills the content property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "link", "push_id",
      "ext_str", "summary", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType).nonNull()

  /**
   * This single non-null String adapter is shared by link, summary and title, so a JSON null in
   * any of them fails the parse.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).
      nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(PushMsg)"

  override fun fromJson(reader: JsonReader): PushMsg {
    var type: Int? = null
    var link: String? = null
    var pushId: Long? = null
    var extStr: String? = null
    var content: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each assignment overwrites the previous value, so with a duplicated key the last value
      // wins.
      when (reader.selectName(options)) {
        0 -> {
            // type
            type = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'type' was null at ${reader.path}")
        }
        1 -> {
            // link
            link = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'link' was null at ${reader.path}")
        }
        2 -> {
            // push_id
            pushId = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'pushId' was null at ${reader.path}")
        }
        // ext_str is the only optional string field here, and both a JSON null and an absent key
        // give null.
        3 -> extStr = nullableStringAdapter.fromJson(reader)
        // The JSON key "summary" is stored in content, and toJson writes content back under
        // "summary".
        4 -> {
            // summary
            content = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'content' was null at ${reader.path}")
        }
        5 -> {
            // title
            title = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'title' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the entire value, even a nested one, keeps the reader positioned at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // link is left out so the constructor default applies; a missing required key throws only
    // after the full object has been consumed.
    var result = PushMsg(
        type = type ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"),
        pushId = pushId ?: throw JsonDataException("Required property 'pushId' missing at ${reader.path}"),
        extStr = extStr,
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
        title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}")
    )
    // link replaces the default only when the JSON supplied it.
    result = result.copy(
        link = link ?: result.link
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: PushMsg?) {
    // A null value is rejected; wrap the adapter with nullSafe to write JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("link")
    // link, summary and title go through the non-null adapter, so their property values must be
    // non-null strings.
    stringAdapter.toJson(writer, value.link)
    writer.name("push_id")
    longAdapter.toJson(writer, value.pushId)
    writer.name("ext_str")
    nullableStringAdapter.toJson(writer, value.extStr)
    writer.name("summary")
    stringAdapter.toJson(writer, value.content)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
