/*
 * Moshi adapter for UnlockTask that maps twelve JSON keys, some snake_case, onto its properties.
 * fromJson collects each key into a nullable local, skips unknown keys, and constructs the task
 * once the object is closed. toJson writes every property back under its JSON name in a fixed
 * order. Only id and threshold are required, so a payload carrying just those two yields a task
 * whose other fields are all null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnlockTaskJsonAdapter(moshi: Moshi) : JsonAdapter<UnlockTask>() {
  /**
   * A key's index in this list is its case number in the when of fromJson, so inserting or
   * reordering a key means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "tag", "show_type", "url", "cover", "extra", "progress", "threshold", "progress_tip", "received", "is_set_task")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()
  /**
   * javaObjectType asks Moshi for the boxed Integer adapter, which can carry null, unlike the
   * primitive int adapter used for id and threshold.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType).nullSafe()
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(UnlockTask)"

  override fun fromJson(reader: JsonReader): UnlockTask {
    var id: Int? = null
    var name: String? = null
    var tag: String? = null
    var showType: Int? = null
    var url: String? = null
    var cover: String? = null
    var extra: String? = null
    var progress: Int? = null
    var threshold: Int? = null
    var progressTip: String? = null
    var received: Boolean? = null
    var isSetTask: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Keys may arrive in any order; a repeated key keeps its last value.
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> tag = nullableStringAdapter.fromJson(reader)
        3 -> showType = nullableIntAdapter.fromJson(reader)
        4 -> url = nullableStringAdapter.fromJson(reader)
        5 -> cover = nullableStringAdapter.fromJson(reader)
        6 -> extra = nullableStringAdapter.fromJson(reader)
        7 -> progress = nullableIntAdapter.fromJson(reader)
        // threshold is required like id; a JSON null here throws with the reader's path in the
        // message.
        8 -> threshold = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'threshold' was null at ${reader.path}")
        9 -> progressTip = nullableStringAdapter.fromJson(reader)
        10 -> received = nullableBooleanAdapter.fromJson(reader)
        11 -> isSetTask = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the key and skipValue drops the whole value,
          // nested objects included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"id":7,"threshold":3,"foo":[1]} gives id 7 and threshold 3, ignores foo, and
    // leaves the other ten fields null; leaving out threshold throws JsonDataException.
    return UnlockTask(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name = name,
        tag = tag,
        showType = showType,
        url = url,
        cover = cover,
        extra = extra,
        progress = progress,
        threshold = threshold ?: throw JsonDataException("Required property 'threshold' missing at ${reader.path}"),
        progressTip = progressTip,
        received = received,
        isSetTask = isSetTask
    )
  }

  override fun toJson(writer: JsonWriter, value: UnlockTask?) {
    if (value == null) {
      // Writing a null task directly is refused; wrap this adapter with nullSafe() for that.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("tag")
    nullableStringAdapter.toJson(writer, value.tag)
    writer.name("show_type")
    nullableIntAdapter.toJson(writer, value.showType)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value.cover)
    writer.name("extra")
    nullableStringAdapter.toJson(writer, value.extra)
    writer.name("progress")
    nullableIntAdapter.toJson(writer, value.progress)
    writer.name("threshold")
    intAdapter.toJson(writer, value.threshold)
    writer.name("progress_tip")
    nullableStringAdapter.toJson(writer, value.progressTip)
    writer.name("received")
    nullableBooleanAdapter.toJson(writer, value.received)
    writer.name("is_set_task")
    nullableBooleanAdapter.toJson(writer, value.isSetTask)
    writer.endObject()
  }
}
