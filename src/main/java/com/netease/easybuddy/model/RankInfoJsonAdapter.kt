/*
 * Serializes RankInfo as an object whose "self" entry is handled by the SelfRankInfo adapter and
 * whose "tops" array is handled by a List<TopRankInfo> adapter; both are obtained from the
 * supplied Moshi at construction. fromJson passes each value to its sub-adapter and skips unknown
 * keys. Both keys must be present and non-null, or it throws JsonDataException. toJson writes self
 * and then tops, producing each nested value with the same sub-adapters.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RankInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RankInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self", "tops")

  private val selfRankInfoAdapter: JsonAdapter<SelfRankInfo> = moshi.adapter(SelfRankInfo::class.java).nonNull()

  /**
   * Types.newParameterizedType builds the List<TopRankInfo> type so that Moshi resolves a list
   * adapter that knows the element type; an empty array is accepted and yields an empty list.
   */
  private val listOfTopRankInfoAdapter: JsonAdapter<List<TopRankInfo>> = moshi.adapter<List<TopRankInfo>>(Types.newParameterizedType(List::class.java,
      TopRankInfo::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): RankInfo {
    var self: SelfRankInfo? = null
    var tops: List<TopRankInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> self = selfRankInfoAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'self' was null at ${reader.path}")
        1 -> tops = listOfTopRankInfoAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'tops' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RankInfo(
        self = self ?: throw JsonDataException("Required property 'self' missing at ${reader.path}"),
        tops = tops ?: throw JsonDataException("Required property 'tops' missing at ${reader.path}"),
    )
  }

  override fun toJson(writer: JsonWriter, value: RankInfo?) {
    if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    selfRankInfoAdapter.toJson(writer, value.self)
    writer.name("tops")
    listOfTopRankInfoAdapter.toJson(writer, value.tops)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RankInfo)"
}
