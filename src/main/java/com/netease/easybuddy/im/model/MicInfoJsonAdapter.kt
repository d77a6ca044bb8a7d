/*
 * Converts MicInfo to and from a JSON object whose keys mic_index, mic_status, mic_member and
 * mic_operation map to the properties index, status, member and operation. When reading, only
 * mic_index is required. The other fields fall back to MicInfo's constructor defaults when their
 * key is absent. An explicit null for mic_member is kept as null, and a flag tells that case apart
 * from a missing key. Writing always emits all four keys.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MicInfo>() {
  /**
   * Index 0 maps to index, 1 to status, 2 to member and 3 to operation; the JSON names differ from
   * the property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mic_index", "mic_status",
      "mic_member", "mic_operation")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  /**
   * Through nullSafe, a JSON null reads as null and a null member writes as JSON null.
   */
  private val nullableMemberInfoAdapter: JsonAdapter<MemberInfo?> =
      moshi.adapter(MemberInfo::class.java).nullSafe()

  override fun fromJson(reader: JsonReader): MicInfo {
    var index: Int? = null
    var status: Int? = null
    var member: MemberInfo? = null
    // member is null both when the key is missing and when it is explicitly null, so this flag
    // records which of the two happened.
    var memberSet = false
    var operation: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          index = intAdapter.fromJson(reader) ?:
              throw JsonDataException("Non-null value 'index' was null at ${reader.path}")
        1 ->
          status = intAdapter.fromJson(reader) ?:
              throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
        2 -> {
          // For example, "mic_member":null sets member to null and memberSet to true.
          member = nullableMemberInfoAdapter.fromJson(reader)
          memberSet = true
        }
        3 ->
          operation = intAdapter.fromJson(reader) ?:
              throw JsonDataException("Non-null value 'operation' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties absent from the JSON keep the constructor defaults.
    val result = MicInfo(
        index = index ?: throw JsonDataException("Required property 'index' missing at ${reader.path}"))
    // With {"mic_index":2} all three optional fields keep the defaults of result. With
    // {"mic_index":2,"mic_member":null}, member becomes null even if its default is not null.
    return result.copy(
        status = status ?: result.status,
        member = if (memberSet) member else result.member,
        operation = operation ?: result.operation
    )
  }

  override fun toJson(writer: JsonWriter, value: MicInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mic_index")
    intAdapter.toJson(writer, value.index)
    writer.name("mic_status")
    intAdapter.toJson(writer, value.status)
    writer.name("mic_member")
    // A null member is written as "mic_member":null, not omitted.
    nullableMemberInfoAdapter.toJson(writer, value.member)
    writer.name("mic_operation")
    intAdapter.toJson(writer, value.operation)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MicInfo").append(')') }
}
