/*
 * Converts DynamicCommentData to and from a JSON object holding a count and a comments list.
 * fromJson accepts the keys in any order, lets a repeated key overwrite the earlier value, skips
 * unknown keys and builds the result only after the closing brace. toJson always writes count and
 * then comments. comments is required, while count may be null or absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class DynamicCommentDataJsonAdapter(moshi: Moshi) : JsonAdapter<DynamicCommentData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("count", "comments")

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java).nullSafe()

  /**
   * The adapter is built from the parameterized type List<DynamicComment>, so each element goes
   * through Moshi's DynamicComment adapter. nonNull turns a JSON null list into JsonDataException.
   */
  private val listOfDynamicCommentAdapter: JsonAdapter<List<DynamicComment>> =
      moshi.adapter<List<DynamicComment>>(Types.newParameterizedType(List::class.java,
      DynamicComment::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(${"DynamicCommentData"})"

  override fun fromJson(reader: JsonReader): DynamicCommentData {
    var count: String? = null
    var comments: List<DynamicComment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = nullableStringAdapter.fromJson(reader)
        1 -> comments = listOfDynamicCommentAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'comments' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Input such as {"count":"3"} has no comments key and fails here instead of producing an empty
    // list.
    return DynamicCommentData(
        count = count,
        comments = comments ?: throw JsonDataException(
            "Required property 'comments' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: DynamicCommentData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    nullableStringAdapter.toJson(writer, value.count)
    writer.name("comments")
    listOfDynamicCommentAdapter.toJson(writer, value.comments)
    writer.endObject()
  }
}
