/*
 * Converts between JSON objects and StartUpAdList using Moshi, mapping banner_list to adList and
 * selected_index to index. The list goes through an adapter Moshi resolves for List<StartUpAd>, so
 * each element is parsed by whatever adapter Moshi supplies for StartUpAd. Both fields are
 * required and non-null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StartUpAdListJsonAdapter(moshi: Moshi) : JsonAdapter<StartUpAdList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("banner_list", "selected_index")

  /**
   * Types.newParameterizedType keeps the element type, which a plain List::class.java lookup would
   * lose.
   */
  private val listOfStartUpAdAdapter: JsonAdapter<List<StartUpAd>> =
      moshi.adapter<List<StartUpAd>>(Types.newParameterizedType(List::class.java,
      StartUpAd::class.java)).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(StartUpAdList)"

  override fun fromJson(reader: JsonReader): StartUpAdList? {
    var adList: List<StartUpAd>? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adList = listOfStartUpAdAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'adList' was null at ${reader.path}")
        1 -> index = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'index' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // index is not checked against the size of adList, so selected_index 5 with a two-element
    // banner_list still parses.
    return StartUpAdList(adList ?: throw JsonDataException("Required property 'adList' missing at ${reader.path}"), index ?: throw JsonDataException("Required property 'index' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: StartUpAdList?) {
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("banner_list")
    listOfStartUpAdAdapter.toJson(writer, value.adList)
    writer.name("selected_index")
    intAdapter.toJson(writer, value.index)
    writer.endObject()
  }
}
