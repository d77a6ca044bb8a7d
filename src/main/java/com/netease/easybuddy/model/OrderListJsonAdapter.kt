/*
 * Converts OrderList values to and from a JSON object with the keys "order_list" and "cursor"
 * through Moshi. Reading matches each key against a fixed option table, hands the value to a
 * nested adapter and skips unknown keys; writing emits both keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class OrderListJsonAdapter(moshi: Moshi) : JsonAdapter<OrderList>() {
  /**
   * The when branches in readOrderList rely on these indices: 0 is "order_list" and 1 is "cursor".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_list", "cursor")

  private val listOfOrderInfoAdapter: JsonAdapter<List<OrderInfo>> =
      moshi.adapter<List<OrderInfo>>(Types.newParameterizedType(List::class.java,
          OrderInfo::class.java)).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java).nullSafe()

  public override fun fromJson(reader: JsonReader): OrderList? = readOrderList(reader)

  public override fun toJson(writer: JsonWriter, value: OrderList?): Unit = writeOrderList(writer,
      value)

  public fun readOrderList(reader: JsonReader): OrderList {
    var list: List<OrderInfo>? = null
    var cursor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> list = listOfOrderInfoAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'list' was null at ${reader.path}")
        // A null or absent cursor leaves the variable null.
        1 -> cursor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Input such as {"cursor":"a"} fails here because the list was never set.
    return OrderList(
        list = list ?: throw JsonDataException("Required property 'list' missing at ${reader.path}"),
        cursor = cursor
    )
  }

  public fun writeOrderList(writer: JsonWriter, value: OrderList?) {
    // A null value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_list")
    listOfOrderInfoAdapter.toJson(writer, value.list)
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(OrderList)"
}
