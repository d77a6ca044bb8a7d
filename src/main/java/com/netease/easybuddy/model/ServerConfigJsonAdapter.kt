/*
 * Converts a ServerConfig to and from a JSON object whose keys are snake_case names, using one
 * Moshi adapter per property type. fromJson matches each key against the options table, uses the
 * returned index to pick the property and its adapter, and keeps the decoded value in a local
 * variable; unknown keys are skipped. After the object is closed, those locals are merged onto a
 * default-constructed ServerConfig, so absent keys keep their defaults. toJson writes all 17 keys
 * in the same order as the options table.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ServerConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServerConfig>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson match on, so "qa_url" is 1 and "vip_info" is 15; inserting or reordering a name
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("weixin_pay",
      "qa_url", "review_accounts", "enable_recommend_moment", "enable_withdraw",
      "withdraw_rule_url", "withdraw_tip", "system_accid", "fp_image_limit", "fp_video_limit",
      "fp_audio_limit", "timestamp", "version", "account_forbidden_tip", "official_user_ids",
      "vip_info", "show_chatroom_wheelsurf_entrance")

  /**
   * nonNull() makes this adapter reject a JSON null with a JsonDataException, so every Boolean
   * property read through it can never be set to null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java).nonNull()

  /**
   * nullSafe() reads a JSON null as Kotlin null and writes a Kotlin null as JSON null, and the
   * property reads through it use these to carry an explicit null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java).nullSafe()

  /**
   * Long::class.javaObjectType is needed because a map key type must be the boxed Long; the JSON
   * object names are converted to Long values, so names that are not numeric fail to parse.
   */
  private val nullableMapOfLongStringAdapter: JsonAdapter<Map<Long, String>?> =
      moshi.adapter<Map<Long, String>?>(Types.newParameterizedType(Map::class.java,
          Long::class.javaObjectType, String::class.java)).nullSafe()

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java).nonNull()

  private val nullableVersionConfigAdapter: JsonAdapter<VersionConfig?> =
      moshi.adapter<VersionConfig?>(VersionConfig::class.java).nullSafe()

  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter<List<Long>?>(Types.newParameterizedType(List::class.java,
          Long::class.javaObjectType)).nullSafe()

  private val nullableMapOfStringVipInfoAdapter: JsonAdapter<Map<String, VipInfo>?> =
      moshi.adapter<Map<String, VipInfo>?>(Types.newParameterizedType(Map::class.java,
          String::class.java, VipInfo::class.java)).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(ServerConfig)"

  /**
   * Returns a new ServerConfig built from the object at the reader's position, or throws
   * JsonDataException if a non-null property holds JSON null.
   */
  override fun fromJson(reader: JsonReader): ServerConfig? {
    // Non-null properties need only a nullable local, because null there can only mean "not seen".
    var wechatPay: Boolean? = null
    var qaUrl: String? = null
    // Nullable properties also need a Set flag, because null is a legal value: "qa_url": null sets
    // the flag and stores null, while a missing key leaves the flag false and keeps the default.
    var qaUrlSet = false
    var reviewAccounts: Map<Long, String>? = null
    var reviewAccountsSet = false
    var enableRecommendMoment: Boolean? = null
    var enableWithdraw: Boolean? = null
    var withdrawRuleUrl: String? = null
    var withdrawRuleUrlSet = false
    var withdrawTip: String? = null
    var withdrawTipSet = false
    var systemAccid: String? = null
    var fpImageLimit: Int? = null
    var fpVideoLimit: Int? = null
    var fpAudioLimit: Int? = null
    var timestamp: Long? = null
    var version: VersionConfig? = null
    var versionSet = false
    var accountForbiddenTip: String? = null
    var accountForbiddenTipSet = false
    var officialUserIds: List<Long>? = null
    var officialUserIdsSet = false
    var vipInfo: Map<String, VipInfo>? = null
    var vipInfoSet = false
    var isShowWheelSurfEntrance: Boolean? = null
    // Throws if the next token is not an object, so arrays or primitives at the top level are
    // rejected.
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the option index for a known key or -1 otherwise; if a key appears twice, the
      // later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> wechatPay = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'wechatPay' was null at ${reader.path}")

        1 -> {
          qaUrl = nullableStringAdapter.fromJson(reader)
          qaUrlSet = true
        }
        2 -> {
          reviewAccounts = nullableMapOfLongStringAdapter.fromJson(reader)
          reviewAccountsSet = true
        }
        3 -> enableRecommendMoment = booleanAdapter.fromJson(reader) ?:
            throw JsonDataException(
            "Non-null value 'enableRecommendMoment' was null at ${reader.path}")

        4 -> enableWithdraw = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'enableWithdraw' was null at ${reader.path}")

        5 -> {
          withdrawRuleUrl = nullableStringAdapter.fromJson(reader)
          withdrawRuleUrlSet = true
        }
        6 -> {
          withdrawTip = nullableStringAdapter.fromJson(reader)
          withdrawTipSet = true
        }
        7 -> systemAccid = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'systemAccid' was null at ${reader.path}")

        8 -> fpImageLimit = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'fpImageLimit' was null at ${reader.path}")

        9 -> fpVideoLimit = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'fpVideoLimit' was null at ${reader.path}")

        10 -> fpAudioLimit = intAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'fpAudioLimit' was null at ${reader.path}")

        11 -> timestamp = longAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'timestamp' was null at ${reader.path}")

        12 -> {
          version = nullableVersionConfigAdapter.fromJson(reader)
          versionSet = true
        }
        13 -> {
          accountForbiddenTip = nullableStringAdapter.fromJson(reader)
          accountForbiddenTipSet = true
        }
        14 -> {
          officialUserIds = nullableListOfLongAdapter.fromJson(reader)
          officialUserIdsSet = true
        }
        15 -> {
          vipInfo = nullableMapOfStringVipInfoAdapter.fromJson(reader)
          vipInfoSet = true
        }
        16 -> isShowWheelSurfEntrance = booleanAdapter.fromJson(reader) ?:
            throw JsonDataException(
            "Non-null value 'isShowWheelSurfEntrance' was null at ${reader.path}")

        else -> {
          // For an unmatched key selectName leaves the name unconsumed, so it must be skipped
          // before its value, whatever that value's shape.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader is left positioned after this object for the
    // caller.
    reader.endObject()
    // Properties absent from the JSON keep the constructor defaults
    val result = ServerConfig()
    // The no-argument ServerConfig() supplies the defaults, and copy swaps in only what was read;
    // for example {"qa_url": null, "timestamp": 5} gives qaUrl = null and timestamp = 5, with
    // every other property as in ServerConfig().
    return result.copy(
        wechatPay = wechatPay ?: result.wechatPay,
        qaUrl = if (qaUrlSet) qaUrl else result.qaUrl,
        reviewAccounts = if (reviewAccountsSet) reviewAccounts else result.reviewAccounts,
        enableRecommendMoment = enableRecommendMoment ?: result.enableRecommendMoment,
        enableWithdraw = enableWithdraw ?: result.enableWithdraw,
        withdrawRuleUrl = if (withdrawRuleUrlSet) withdrawRuleUrl else result.withdrawRuleUrl,
        withdrawTip = if (withdrawTipSet) withdrawTip else result.withdrawTip,
        systemAccid = systemAccid ?: result.systemAccid,
        fpImageLimit = fpImageLimit ?: result.fpImageLimit,
        fpVideoLimit = fpVideoLimit ?: result.fpVideoLimit,
        fpAudioLimit = fpAudioLimit ?: result.fpAudioLimit,
        timestamp = timestamp ?: result.timestamp,
        version = if (versionSet) version else result.version,
        accountForbiddenTip = if (accountForbiddenTipSet) accountForbiddenTip else
            result.accountForbiddenTip,
        officialUserIds = if (officialUserIdsSet) officialUserIds else result.officialUserIds,
        vipInfo = if (vipInfoSet) vipInfo else result.vipInfo,
        isShowWheelSurfEntrance = isShowWheelSurfEntrance ?: result.isShowWheelSurfEntrance)
  }

  /**
   * Throws NullPointerException for a null value instead of writing JSON null; callers that need
   * null support wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ServerConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether a null property and its name are
    // emitted depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("weixin_pay")
    booleanAdapter.toJson(writer, value.wechatPay)
    writer.name("qa_url")
    nullableStringAdapter.toJson(writer, value.qaUrl)
    writer.name("review_accounts")
    nullableMapOfLongStringAdapter.toJson(writer, value.reviewAccounts)
    writer.name("enable_recommend_moment")
    booleanAdapter.toJson(writer, value.enableRecommendMoment)
    writer.name("enable_withdraw")
    booleanAdapter.toJson(writer, value.enableWithdraw)
    writer.name("withdraw_rule_url")
    nullableStringAdapter.toJson(writer, value.withdrawRuleUrl)
    writer.name("withdraw_tip")
    nullableStringAdapter.toJson(writer, value.withdrawTip)
    writer.name("system_accid")
    stringAdapter.toJson(writer, value.systemAccid)
    writer.name("fp_image_limit")
    intAdapter.toJson(writer, value.fpImageLimit)
    writer.name("fp_video_limit")
    intAdapter.toJson(writer, value.fpVideoLimit)
    writer.name("fp_audio_limit")
    intAdapter.toJson(writer, value.fpAudioLimit)
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.name("version")
    nullableVersionConfigAdapter.toJson(writer, value.version)
    writer.name("account_forbidden_tip")
    nullableStringAdapter.toJson(writer, value.accountForbiddenTip)
    writer.name("official_user_ids")
    nullableListOfLongAdapter.toJson(writer, value.officialUserIds)
    writer.name("vip_info")
    nullableMapOfStringVipInfoAdapter.toJson(writer, value.vipInfo)
    writer.name("show_chatroom_wheelsurf_entrance")
    booleanAdapter.toJson(writer, value.isShowWheelSurfEntrance)
    writer.endObject()
  }
}
