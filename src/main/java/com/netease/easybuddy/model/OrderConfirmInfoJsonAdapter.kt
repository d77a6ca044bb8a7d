/*
 * Converts OrderConfirmInfo to and from a JSON object with snake_case keys, handing each field to
 * a per-type Moshi adapter that is built once in the constructor. toJson writes all seven keys in
 * a fixed order. fromJson accepts keys in any order and gathers them into nullable locals, then
 * builds the object, throwing JsonDataException if a required field is absent. description,
 * pay_entry and coupon_list may be missing or null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderConfirmInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderConfirmInfo>() {
  /**
   * selectName returns the position of the matched key in this list, so the branch numbers in
   * fromJson depend on this order; for example, "order_id" yields 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pay_type",
      "account", "description", "pay_entry", "order_id", "money", "coupon_list")

  /**
   * nonNull makes a JSON null fail for the required pay_type field, unlike the nullSafe adapters
   * used for the optional fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * Shared by description and pay_entry, and allows null both when reading and when writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java).nullSafe()

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java).nonNull()

  /**
   * Built as a parameterized List<CouponItem> type, so Moshi's CouponItem adapter decodes each
   * element.
   */
  private val nullableListOfCouponItemAdapter: JsonAdapter<List<CouponItem>?> =
      moshi.adapter<List<CouponItem>?>(Types.newParameterizedType(List::class.java,
      CouponItem::class.java)).nullSafe()

  override fun toJson(writer: JsonWriter, value: OrderConfirmInfo?) {
    // A top-level null cannot be written here; callers that need null must wrap the adapter
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pay_type")
    intAdapter.toJson(writer, value.payType)
    writer.name("account")
    stringAdapter.toJson(writer, value.account)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("pay_entry")
    nullableStringAdapter.toJson(writer, value.payEntry)
    writer.name("order_id")
    longAdapter.toJson(writer, value.orderId)
    writer.name("money")
    doubleAdapter.toJson(writer, value.money)
    writer.name("coupon_list")
    nullableListOfCouponItemAdapter.toJson(writer, value.couponList)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): OrderConfirmInfo {
    // Each local stays null until its key is seen, which is how a missing required key is detected
    // later. If a key repeats, the last value wins.
    var payType: Int? = null
    var account: String? = null
    var description: String? = null
    var payEntry: String? = null
    var orderId: Long? = null
    var money: Double? = null
    var couponList: List<CouponItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unrecognised key gives -1 and is skipped together with its whole value, even a nested
      // object or array.
      when (reader.selectName(options)) {
        0 -> payType = intAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'payType' was null at ${reader.path}")
        1 -> account = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'account' was null at ${reader.path}")
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> payEntry = nullableStringAdapter.fromJson(reader)
        4 -> orderId = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'orderId' was null at ${reader.path}")
        5 -> money = doubleAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'money' was null at ${reader.path}")
        6 -> couponList = nullableListOfCouponItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run only after the whole object has been read, so the error path points
    // at the end of the object.
    return OrderConfirmInfo(
        payType = payType ?: throw JsonDataException("Required property 'payType' missing at ${reader.path}"), 
        account = account ?: throw JsonDataException("Required property 'account' missing at ${reader.path}"), 
        description = description,
        payEntry = payEntry,
        orderId = orderId ?: throw JsonDataException("Required property 'orderId' missing at ${reader.path}"), 
        money = money ?: throw JsonDataException("Required property 'money' missing at ${reader.path}"), 
        couponList = couponList
    )
  }

  /**
   * Gives a readable label for debugging; the number passed to buildString is only an initial
   * capacity hint.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OrderConfirmInfo").append(')') }
}
