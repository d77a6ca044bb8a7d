/*
 * Converts between MineUnSeen and a JSON object with three boolean members. fromJson matches each
 * name against options by index and decodes its value with booleanAdapter, and builds the object
 * only once all three have been seen. toJson writes the same three names in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MineUnSeenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MineUnSeen>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is has_unseen_visitor, 1
   * has_unseen_coupon and 2 require_popup_unseen_coupon.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_unseen_visitor",
      "has_unseen_coupon",
      "require_popup_unseen_coupon")

  /**
   * nonNull rejects a JSON null, so a null value for any of the three members fails parsing.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(MineUnSeen)"

  override fun fromJson(reader: JsonReader): MineUnSeen {
    // Null here means the member has not been read yet; if a name repeats, the last value wins.
    var hasUnSeenVisitor: Boolean? = null
    var hasUnSeenCoupon: Boolean? = null
    var isNeedPopupNewCoupon: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hasUnSeenVisitor = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'hasUnSeenVisitor' was null at ${reader.path}")
        1 -> hasUnSeenCoupon = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'hasUnSeenCoupon' was null at ${reader.path}")
        2 -> isNeedPopupNewCoupon = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'isNeedPopupNewCoupon' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName consumes the key and skipValue consumes the whole
          // value, even a nested object or array, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing member throws. For example, {"has_unseen_visitor":true} alone fails on
    // hasUnSeenCoupon, the first absent one in argument order.
    return MineUnSeen(
        hasUnSeenVisitor = hasUnSeenVisitor ?: throw JsonDataException("Required property 'hasUnSeenVisitor' missing at ${reader.path}"),
        hasUnSeenCoupon = hasUnSeenCoupon ?: throw JsonDataException("Required property 'hasUnSeenCoupon' missing at ${reader.path}"),
        isNeedPopupNewCoupon = isNeedPopupNewCoupon ?: throw JsonDataException("Required property 'isNeedPopupNewCoupon' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: MineUnSeen?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_unseen_visitor")
    booleanAdapter.toJson(writer, value.hasUnSeenVisitor)
    writer.name("has_unseen_coupon")
    booleanAdapter.toJson(writer, value.hasUnSeenCoupon)
    writer.name("require_popup_unseen_coupon")
    booleanAdapter.toJson(writer, value.isNeedPopupNewCoupon)
    writer.endObject()
  }
}
