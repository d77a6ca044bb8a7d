/*
 * Converts an UpdateConfig to and from a JSON object with five keys. fromJson reads each known key
 * by its index in the options table, stores it in a local and skips unknown keys. It then fails if
 * "latest", "upgrade_url" or "package_md5" was null or never seen. It builds the object from those
 * three and applies the two optional fields through copy only when their key was present. toJson
 * writes all five keys in the same fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
public class UpdateConfigJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateConfig>() {
  /**
   * The order of these names fixes the index selectName returns ("latest" is 0, "package_md5" is
   * 4), and the when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latest", "upgrade_required_if_le", "upgrade_url",
      "upgrade_tip", "package_md5")

  /**
   * Serves the three required fields; nonNull makes this adapter reject a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * Serves the two optional fields; nullSafe lets a JSON null pass through as Kotlin null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(UpdateConfig)"

  public override fun fromJson(reader: JsonReader): UpdateConfig {
    var latestVersion: String? = null
    var upgradeRequiredIfLe: String? = null
    var url: String? = null
    var tip: String? = null
    var md5: String? = null
    // These flags tell "key absent" apart from "key present with null": both leave the local null,
    // but only a present key overrides the UpdateConfig default.
    var upgradeRequiredIfLeSet = false
    var tipSet = false
    reader.beginObject()
    while (reader.hasNext()) {
        // selectName returns -1 for a name not in options.
        when (reader.selectName(options)) {
          0 -> {
              latestVersion = stringAdapter.fromJson(reader)
              if (latestVersion == null) {
                  throw JsonDataException("Non-null value 'latestVersion' was null at ${reader.path}")
              }
            }
          1 -> {
              upgradeRequiredIfLe = nullableStringAdapter.fromJson(reader)
              upgradeRequiredIfLeSet = true
            }
          2 -> {
              url = stringAdapter.fromJson(reader)
              if (url == null) {
                  throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
              }
            }
          3 -> {
              tip = nullableStringAdapter.fromJson(reader)
              tipSet = true
            }
          4 -> {
              md5 = stringAdapter.fromJson(reader)
              if (md5 == null) {
                  throw JsonDataException("Non-null value 'md5' was null at ${reader.path}")
              }
            }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
        }
      }
      reader.endObject()
      // Checked only after the whole object is read, because the required keys may come in any
      // order.
      if (latestVersion == null) {
          throw JsonDataException("Required property 'latestVersion' missing at ${reader.path}")
      }
      if (url == null) {
          throw JsonDataException("Required property 'url' missing at ${reader.path}")
      }
      if (md5 == null) {
          throw JsonDataException("Required property 'md5' missing at ${reader.path}")
      }
      // Only the required fields go to the constructor, so the optional ones start at their
      // defaults.
      val result = UpdateConfig(
          latestVersion = latestVersion,
          url = url,
          md5 = md5)
      // Example: {"latest":"2","upgrade_url":"u","package_md5":"m","upgrade_tip":null} sets tip to
      // null, while leaving out "upgrade_tip" keeps result.tip as it was.
      return result.copy(
          upgradeRequiredIfLe = if (upgradeRequiredIfLeSet) upgradeRequiredIfLe else result.upgradeRequiredIfLe,
          tip = if (tipSet) tip else result.tip)
    }

  public override fun toJson(writer: JsonWriter, value: UpdateConfig?) {
    if (value == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latest")
    stringAdapter.toJson(writer, value.latestVersion)
    // A null optional value is written as a JSON null after its name, subject to the writer's
    // serializeNulls setting.
    writer.name("upgrade_required_if_le")
    nullableStringAdapter.toJson(writer, value.upgradeRequiredIfLe)
    writer.name("upgrade_url")
    stringAdapter.toJson(writer, value.url)
    writer.name("upgrade_tip")
    nullableStringAdapter.toJson(writer, value.tip)
    writer.name("package_md5")
    stringAdapter.toJson(writer, value.md5)
    writer.endObject()
  }
}
