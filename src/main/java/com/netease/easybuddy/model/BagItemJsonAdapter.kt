/*
 * Converts BagItem objects to and from JSON objects for Moshi, using snake_case keys such as
 * "target_id" for targetId. fromJson and toJson hand the reader or writer to private extension
 * functions. Reading gathers values into nullable locals and checks the required ones only after
 * the object ends, while cover and status fall back to BagItem's constructor defaults when absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BagItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BagItem>() {
  /**
   * selectName returns a key's position in this list, so each branch index in readBagItem must
   * match this order; keys not listed here give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "target_id",
      "amount",
      "name",
      "cover",
      "type",
      "status",
  )

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java).nullSafe()

  public override fun fromJson(reader: JsonReader): BagItem {
    return reader.readBagItem()
  }

  public override fun toJson(writer: JsonWriter, value: BagItem?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.writeBagItem(value)
  }

  private fun JsonReader.readBagItem(): BagItem {
    var id_: Long? = null
    var targetId_: Long? = null
    var amount_: Int? = null
    var name_: String? = null
    var cover_: String? = null
    // Separates an absent cover from an explicit null: {"cover": null} sets cover to null, while
    // leaving the key out keeps the constructor default.
    var cover_Set: Boolean = false
    var type_: Int? = null
    var status_: Int? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> id_ = longAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'id' was null at ${getPath()}")
        1 -> targetId_ = longAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'targetId' was null at ${getPath()}")
        2 -> amount_ = intAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'amount' was null at ${getPath()}")
        3 -> name_ = stringAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'name' was null at ${getPath()}")
        4 -> {
          cover_Set = true
          cover_ = nullableStringAdapter.fromJson(this)
        }
        5 -> type_ = intAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'type' was null at ${getPath()}")
        6 -> status_ = intAdapter.fromJson(this) ?: throw JsonDataException("Non-null value 'status' was null at ${getPath()}")
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    // Required-property checks run after endObject, so a missing key is reported only once the
    // whole object has been consumed; a repeated key just overwrites its local, so the last value
    // wins.
    endObject()
    var result = BagItem(
        id = id_ ?: throw JsonDataException("Required property 'id' missing at ${getPath()}"),
        targetId = targetId_ ?: throw JsonDataException("Required property 'targetId' missing at ${getPath()}"),
        amount = amount_ ?: throw JsonDataException("Required property 'amount' missing at ${getPath()}"),
        name = name_ ?: throw JsonDataException("Required property 'name' missing at ${getPath()}"),
        type = type_ ?: throw JsonDataException("Required property 'type' missing at ${getPath()}")
    )
    // cover and status are left out of the constructor so its defaults apply first, then copy
    // replaces them only with values that were read; status_ is null only when the key was absent,
    // since its non-null adapter rejects a JSON null.
    result = result.copy(
        cover = if (cover_Set) cover_ else result.cover,
        status = status_ ?: result.status
    )
    return result
  }

  /**
   * Writes all seven keys in the same order as options; a null cover is handed to the writer as a
   * JSON null through the null-safe adapter.
   */
  private fun JsonWriter.writeBagItem(value_: BagItem) {
    beginObject()
    name("id")
    longAdapter.toJson(this, value_.id)
    name("target_id")
    longAdapter.toJson(this, value_.targetId)
    name("amount")
    intAdapter.toJson(this, value_.amount)
    name("name")
    stringAdapter.toJson(this, value_.name)
    name("cover")
    nullableStringAdapter.toJson(this, value_.cover)
    name("type")
    intAdapter.toJson(this, value_.type)
    name("status")
    intAdapter.toJson(this, value_.status)
    endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter").append('(').append("BagItem").append(')') }
}
