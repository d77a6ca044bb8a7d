/*
 * Converts an OrderStatusMsg to and from a JSON object through Moshi, using delegate adapters that
 * are built once from the supplied Moshi and reused for every call. fromJson matches each key
 * against the options table, and the returned index picks the adapter that parses the value into a
 * nullable local. It then builds the object from the required and nullable locals, and uses copy
 * to overlay hideForSender and showType only when they were present. toJson writes all seven keys
 * in a fixed order.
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
class OrderStatusMsgJsonAdapter(moshi: Moshi) : JsonAdapter<OrderStatusMsg>() {
  /**
   * The order of these names matters because selectName returns an index into this list and the
   * when branches in fromJson depend on it; for example, "show_type" yields 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "order_status",
      "msg_order_type", "pushcontent", "hide_for_sender", "show_type", "left_seconds")

  /**
   * Adapters marked nonNull reject a JSON null, so a null order_id, order_status, msg_order_type,
   * hide_for_sender or show_type fails the parse instead of falling back.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType).
      nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).
      nullSafe()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType).
      nonNull()

  /**
   * nullSafe turns a JSON null left_seconds into a Kotlin null rather than an error.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaPrimitiveType).
      nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(OrderStatusMsg)"

  override fun fromJson(reader: JsonReader): OrderStatusMsg {
    var orderId: Long? = null
    var orderStatus: Int? = null
    var orderType: Int? = null
    var pushcontent: String? = null
    var hideForSender: Boolean? = null
    var showType: Int? = null
    var leftSeconds: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key gives -1; a repeated known key overwrites the earlier value, so the last
      // one wins.
      when (reader.selectName(options)) {
        0 -> {
            // order_id
            orderId = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'orderId' was null at ${reader.path}")
        }
        1 -> {
            // order_status
            orderStatus = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'orderStatus' was null at ${reader.path}")
        }
        2 -> {
            // msg_order_type
            orderType = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'orderType' was null at ${reader.path}")
        }
        // Both a JSON null and an absent pushcontent key leave this null.
        3 -> {
          // pushcontent
          pushcontent = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
            // hide_for_sender
            hideForSender = booleanAdapter.fromJson(reader) ?:
                throw JsonDataException("Non-null value 'hideForSender' was null at ${reader.path}")
        }
        5 -> {
            // show_type
            showType = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'showType' was null at ${reader.path}")
        }
        6 -> {
          // left_seconds
          leftSeconds = nullableLongAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value, including any nested object or array, is consumed so the loop stays
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are reported only here, after the whole object has been read;
    // hideForSender and showType are omitted so the constructor's defaults fill them.
    var result = OrderStatusMsg(
        orderId = orderId ?: throw JsonDataException("Required property 'orderId' missing at ${reader.path}"),
        orderStatus = orderStatus ?: throw JsonDataException("Required property 'orderStatus' missing at ${reader.path}"),
        orderType = orderType ?: throw JsonDataException("Required property 'orderType' missing at ${reader.path}"),
        pushcontent = pushcontent,
        leftSeconds = leftSeconds
    )
    // Only keys that were present override the defaults; JSON without show_type keeps
    // result.showType as the constructor set it.
    result = result.copy(
        hideForSender = hideForSender ?: result.hideForSender,
        showType = showType ?: result.showType
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value: OrderStatusMsg?) {
    // A null value is rejected, so callers that need to write a JSON null must wrap this adapter
    // with nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    longAdapter.toJson(writer, value.orderId)
    writer.name("order_status")
    intAdapter.toJson(writer, value.orderStatus)
    writer.name("msg_order_type")
    intAdapter.toJson(writer, value.orderType)
    writer.name("pushcontent")
    // A null pushcontent or leftSeconds goes to the writer as a JSON null; whether the key then
    // appears depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.pushcontent)
    writer.name("hide_for_sender")
    booleanAdapter.toJson(writer, value.hideForSender)
    writer.name("show_type")
    intAdapter.toJson(writer, value.showType)
    writer.name("left_seconds")
    nullableLongAdapter.toJson(writer, value.leftSeconds)
    writer.endObject()
  }
}
