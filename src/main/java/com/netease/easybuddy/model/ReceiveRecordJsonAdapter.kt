/*
 * Maps ReceiveRecord to and from a flat JSON object with five required keys. The snake_case
 * "receive_time" and "create_time" fill receiveTime and createTime, while "status", "id" and
 * "mobile" keep their names. Parsing keeps one nullable local per key, fills them as names arrive
 * in any order, and builds the record once the object closes. Writing emits the five keys in a
 * fixed order. All values use non-null adapters from the given Moshi, so a JSON null for any key
 * is an error rather than a missing value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReceiveRecordJsonAdapter(moshi: Moshi) : JsonAdapter<ReceiveRecord>() {
  /**
   * Positions 0 to 4 match the when branches in fromJson, so reordering this list without
   * reordering the branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "receive_time", "create_time", "id", "mobile")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  /**
   * The two time keys are read as Long, while status and id use Int. An integral value beyond the
   * Int range is therefore accepted for a time but fails for status or id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun fromJson(reader: JsonReader): ReceiveRecord? {
    // Each local starts as null so that a key never seen can be detected after the loop. Values
    // such as 0 or an empty string still count as present.
    var status: Int? = null
    var receiveTime: Long? = null
    var createTime: Long? = null
    var id: Int? = null
    var mobile: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          status = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
        1 ->
          receiveTime = longAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'receiveTime' was null at ${reader.path}")
        2 ->
          createTime = longAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'createTime' was null at ${reader.path}")
        3 ->
          id = intAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        4 ->
          mobile = stringAdapter.fromJson(reader)
            ?: throw JsonDataException("Non-null value 'mobile' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so for {"status":1,"id":2} the first failure names
    // receiveTime. A record is returned only when all five keys were seen.
    return ReceiveRecord(
        status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
        receiveTime = receiveTime ?: throw JsonDataException("Required property 'receiveTime' missing at ${reader.path}"),
        createTime = createTime ?: throw JsonDataException("Required property 'createTime' missing at ${reader.path}"),
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        mobile = mobile ?: throw JsonDataException("Required property 'mobile' missing at ${reader.path}")
    )
  }

  /**
   * A null record is rejected; callers that need to write null must wrap this adapter in
   * nullSafe(). The properties themselves are all non-null, so every key is always written.
   */
  override fun toJson(writer: JsonWriter, value: ReceiveRecord?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("receive_time")
    longAdapter.toJson(writer, value.receiveTime)
    writer.name("create_time")
    longAdapter.toJson(writer, value.createTime)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("mobile")
    stringAdapter.toJson(writer, value.mobile)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ReceiveRecord)"
}
