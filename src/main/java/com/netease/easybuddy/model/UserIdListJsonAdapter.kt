/*
 * Reads and writes UserIdList as a JSON object whose single key user_id_list holds an array of
 * integers, mapped to the items property. Writing always emits that key; reading skips unknown
 * keys and fails if user_id_list is absent or null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserIdListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserIdList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id_list")

  /**
   * javaObjectType gives the boxed Integer class, because Java generic type arguments cannot be
   * primitive and a List<Integer> type is needed here.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
      .nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(" + "UserIdList" + ")"

  override fun toJson(writer: JsonWriter, value: UserIdList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id_list")
    listOfIntAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): UserIdList? {
    var items: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = listOfIntAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches here with items still null and throws JsonDataException.
    return UserIdList(
        items = items ?:
            throw JsonDataException("Required property 'items' missing at ${reader.path}")
    )
  }
}
