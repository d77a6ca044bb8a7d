/*
 * Converts RoomRankInfo to and from a JSON object with three required arrays, by_day, by_week and
 * total, each handled by one shared RankUser list adapter. fromJson walks the object once. It
 * matches each name to an index in the options table and keeps each list in a local variable. The
 * object is built only after endObject, so a missing or null key fails with JsonDataException.
 * toJson writes the same three names in a fixed order and rejects a null value.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RoomRankInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RoomRankInfo>() {
  /**
   * Each name's position is the case number in fromJson's when, so reordering the names changes
   * the mapping; "by_week" selects 1, which fills weekRanks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("by_day", "by_week", "total")

  /**
   * The parameterized type keeps RankUser as the element type at runtime, and nonNull() makes a
   * JSON null for any of the three lists fail instead of yielding null.
   */
  private val listOfRankUserAdapter: JsonAdapter<List<RankUser>> =
      moshi.adapter<List<RankUser>>(Types.newParameterizedType(List::class.java, RankUser::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): RoomRankInfo {
    var dayRanks: List<RankUser>? = null
    var weekRanks: List<RankUser>? = null
    var totalRanks: List<RankUser>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
            dayRanks = listOfRankUserAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'dayRanks' was null at ${reader.path}")
          }
          1 -> {
            weekRanks = listOfRankUserAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'weekRanks' was null at ${reader.path}")
          }
          2 -> {
            totalRanks = listOfRankUserAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'totalRanks' was null at ${reader.path}")
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // skipValue discards the whole value, including nested arrays or objects, so the loop
            // resumes at the next name.
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Required keys are checked only here, after the object is consumed, so
    // {"by_day":[],"total":[]} fails on weekRanks; a repeated key simply keeps its last value.
    return RoomRankInfo(
        dayRanks = dayRanks ?: throw JsonDataException(
            "Required property 'dayRanks' missing at ${reader.path}"),
        weekRanks = weekRanks ?: throw JsonDataException(
            "Required property 'weekRanks' missing at ${reader.path}"),
        totalRanks = totalRanks ?: throw JsonDataException(
            "Required property 'totalRanks' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: RoomRankInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("by_day")
    listOfRankUserAdapter.toJson(writer, value.dayRanks)
    writer.name("by_week")
    listOfRankUserAdapter.toJson(writer, value.weekRanks)
    writer.name("total")
    listOfRankUserAdapter.toJson(writer, value.totalRanks)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RoomRankInfo)"
}
