/*
 * Converts DynamicComment to and from a JSON object with ten keys, mapping snake_case keys such as
 * target_id and parent_comment to camelCase properties. fromJson sends each key through the
 * options table to a typed adapter, skips unknown keys, lets a repeated key overwrite the earlier
 * value and checks required fields only after the object closes. toJson writes all ten keys in the
 * table's order. status and id are the only required properties; the other eight accept null or
 * absence. A parent comment is itself a DynamicComment, so decoding and encoding recurse through
 * nested parents.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DynamicCommentJsonAdapter(moshi: Moshi) : JsonAdapter<DynamicComment>() {
  /**
   * Branch numbers 0 to 9 in fromJson are positions in this list, so keep the two in step when
   * editing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "target_id",
      "target_type", "content", "tag", "time", "id", "tip", "parent_comment", "user")

  /**
   * Shared by status and id. nonNull makes a JSON null for either key fail instead of yielding
   * null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nullSafe()

  private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nullSafe()

  private val nullableStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java).nullSafe()

  /**
   * Requests Moshi's adapter for this same type, so a parent_comment object is decoded
   * recursively, one level per nested parent. nullSafe lets the key hold JSON null.
   */
  private val nullableDynamicCommentAdapter: JsonAdapter<DynamicComment> =
      moshi.adapter(DynamicComment::class.java).nullSafe()

  private val nullableDynamicCommentUserAdapter: JsonAdapter<DynamicCommentUser> =
      moshi.adapter(DynamicCommentUser::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(${"DynamicComment"})"

  override fun fromJson(reader: JsonReader): DynamicComment {
    // Each property starts as null so that, after the loop, an absent required key can be told
    // apart from one that was present.
    var status: Int? = null
    var targetId: Long? = null
    var targetType: Int? = null
    var content: String? = null
    var tag: Int? = null
    var time: Long? = null
    var id: Int? = null
    var tip: String? = null
    var parentComment: DynamicComment? = null
    var user: DynamicCommentUser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'status' was null at ${reader.path}")
        1 -> targetId = nullableLongAdapter.fromJson(reader)
        2 -> targetType = nullableIntAdapter.fromJson(reader)
        3 -> content = nullableStringAdapter.fromJson(reader)
        4 -> tag = nullableIntAdapter.fromJson(reader)
        5 -> time = nullableLongAdapter.fromJson(reader)
        6 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        7 -> tip = nullableStringAdapter.fromJson(reader)
        8 -> parentComment = nullableDynamicCommentAdapter.fromJson(reader)
        9 -> user = nullableDynamicCommentUserAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"status":1,"content":"hi"} leaves id null and fails here with the reader's
    // path, while the missing optional keys simply stay null.
    return DynamicComment(
        status = status ?: throw JsonDataException(
            "Required property 'status' missing at ${reader.path}"),
        targetId = targetId,
        targetType = targetType,
        content = content,
        tag = tag,
        time = time,
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        tip = tip,
        parentComment = parentComment,
        user = user
    )
  }

  override fun toJson(writer: JsonWriter, value: DynamicComment?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null optional values go to their null-safe adapters as JSON null. Whether the key then
    // appears in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("target_id")
    nullableLongAdapter.toJson(writer, value.targetId)
    writer.name("target_type")
    nullableIntAdapter.toJson(writer, value.targetType)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("tag")
    nullableIntAdapter.toJson(writer, value.tag)
    writer.name("time")
    nullableLongAdapter.toJson(writer, value.time)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("tip")
    nullableStringAdapter.toJson(writer, value.tip)
    writer.name("parent_comment")
    nullableDynamicCommentAdapter.toJson(writer, value.parentComment)
    writer.name("user")
    nullableDynamicCommentUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
