/*
 * Converts ActivityList to and from JSON with Moshi through its single "activity_list" key,
 * delegating each element to the HotActivity adapter that the Moshi instance provides. The list is
 * optional: a missing key or a JSON null both give a null activityList.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ActivityListJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("activity_list")

  /**
   * nullSafe lets this adapter read and write JSON null for the list.
   */
  private val nullableListOfHotActivityAdapter: JsonAdapter<List<HotActivity>?> =
      moshi.adapter<List<HotActivity>?>(Types.newParameterizedType(List::class.java, HotActivity::class.java)).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(ActivityList)"

  override fun fromJson(reader: JsonReader): ActivityList {
    var activityList: List<HotActivity>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> activityList = nullableListOfHotActivityAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There is no required-field check, so an empty object {} yields ActivityList(activityList =
    // null).
    return ActivityList(
        activityList = activityList
    )
  }

  override fun toJson(writer: JsonWriter, value: ActivityList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activity_list")
    nullableListOfHotActivityAdapter.toJson(writer, value.activityList)
    writer.endObject()
  }
}
