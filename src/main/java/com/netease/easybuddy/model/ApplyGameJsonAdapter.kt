/*
 * Converts ApplyGame values to and from JSON with Moshi, mapping snake_case keys such as
 * reject_reason, game_tips and skill_options onto the model's properties. The constructor builds
 * one delegate adapter per value type, and the two directions share those delegates. fromJson
 * reads the object's keys once, matching each against a fixed options table, then builds the
 * model. toJson writes every property back in a fixed key order. Required properties fail with
 * JsonDataException when absent or null, while optional ones stay null.
 */
package com.netease.easybuddy.model

import com.netease.easybuddy.ui.apply.GameTip
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApplyGameJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplyGame>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in
   * readApplyGame depend on this order; inserting a key in the middle shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("info", "status", "code", "name",
      "reject_reason", "game_tips", "enabled", "status_desc", "game_profile", "logo", "id", "icon",
      "skill_options")

  /**
   * nonNull makes a JSON null for info, code or name fail rather than come back as a Kotlin null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  /**
   * nullSafe lets a JSON null pass through as a Kotlin null for reject_reason and writes a null
   * value back out the same way.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java))
      .nullSafe()

  private val gameTipAdapter: JsonAdapter<GameTip> = moshi.adapter(GameTip::class.java).nonNull()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java).nullSafe()

  private val nullableGameProfileAdapter: JsonAdapter<GameProfile?> =
      moshi.adapter<GameProfile?>(GameProfile::class.java).nullSafe()

  private val nullableListOfGameSkillAdapter: JsonAdapter<List<GameSkill>?> =
      moshi.adapter<List<GameSkill>?>(Types.newParameterizedType(List::class.java, GameSkill::class.java))
      .nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(ApplyGame)"

  override fun fromJson(reader: JsonReader): ApplyGame = reader.readApplyGame()

  override fun toJson(writer: JsonWriter, value: ApplyGame?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.writeApplyGame(value)
  }

  private fun JsonReader.readApplyGame(): ApplyGame {
    // Every property starts null so that a required one still null after the loop means its key
    // never appeared; for example, {"info":"x"} leaves status null and construction throws
    // "Required property 'status' missing".
    var info: String? = null
    var status: Int? = null
    var code: String? = null
    var name: String? = null
    var rejectReason: List<String>? = null
    var gameTips: GameTip? = null
    var enabled: Boolean? = null
    var statusDesc: String? = null
    var gameProfile: GameProfile? = null
    var logo: String? = null
    var id: Int? = null
    var icon: String? = null
    var skillOptions: List<GameSkill>? = null

    beginObject()
    while (hasNext()) {
      // Keys can arrive in any order, and a repeated key simply overwrites the earlier value, so
      // the last occurrence wins.
      when (selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // skipValue must follow skipName so the reader steps over the whole value, nested
          // objects and arrays included, before hasNext checks for the next key.
          skipValue()
        }

        0 -> info = stringAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'info' was null at ${path}")

        1 -> status = intAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'status' was null at ${path}")

        2 -> code = stringAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'code' was null at ${path}")

        3 -> name = stringAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'name' was null at ${path}")

        // A missing or null reject_reason leaves rejectReason null, which the model accepts.
        4 -> rejectReason = nullableListOfStringAdapter.fromJson(this)

        5 -> gameTips = gameTipAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'gameTips' was null at ${path}")

        6 -> enabled = booleanAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'enabled' was null at ${path}")

        7 -> statusDesc = nullableStringAdapter.fromJson(this)

        8 -> gameProfile = nullableGameProfileAdapter.fromJson(this)

        9 -> logo = nullableStringAdapter.fromJson(this)

        10 -> id = intAdapter.fromJson(this)
            ?: throw JsonDataException("Non-null value 'id' was null at ${path}")

        11 -> icon = nullableStringAdapter.fromJson(this)

        12 -> skillOptions = nullableListOfGameSkillAdapter.fromJson(this)
      }
    }
    endObject()
    // Only info, status, code, name, gameTips, enabled and id are checked here; the other six are
    // passed through as read, possibly null.
    return ApplyGame(
        info = info ?: throw JsonDataException("Required property 'info' missing at ${path}"),
        status = status ?: throw JsonDataException("Required property 'status' missing at ${path}"),
        code = code ?: throw JsonDataException("Required property 'code' missing at ${path}"),
        name = name ?: throw JsonDataException("Required property 'name' missing at ${path}"),
        rejectReason = rejectReason,
        gameTips = gameTips
            ?: throw JsonDataException("Required property 'gameTips' missing at ${path}"),
        enabled = enabled
            ?: throw JsonDataException("Required property 'enabled' missing at ${path}"),
        statusDesc = statusDesc,
        gameProfile = gameProfile,
        logo = logo,
        id = id ?: throw JsonDataException("Required property 'id' missing at ${path}"),
        icon = icon,
        skillOptions = skillOptions
    )
  }

  private fun JsonWriter.writeApplyGame(value_: ApplyGame) {
    // Optional properties get their name written even when null; whether the key then appears in
    // the output depends on the writer's serializeNulls setting.
    beginObject()
    name("info")
    stringAdapter.toJson(this, value_.info)
    name("status")
    intAdapter.toJson(this, value_.status)
    name("code")
    stringAdapter.toJson(this, value_.code)
    name("name")
    stringAdapter.toJson(this, value_.name)
    name("reject_reason")
    nullableListOfStringAdapter.toJson(this, value_.rejectReason)
    name("game_tips")
    // gameTips is written through its own GameTip adapter as a nested value, mirroring how
    // readApplyGame reads it.
    gameTipAdapter.toJson(this, value_.gameTips)
    name("enabled")
    booleanAdapter.toJson(this, value_.enabled)
    name("status_desc")
    nullableStringAdapter.toJson(this, value_.statusDesc)
    name("game_profile")
    nullableGameProfileAdapter.toJson(this, value_.gameProfile)
    name("logo")
    nullableStringAdapter.toJson(this, value_.logo)
    name("id")
    intAdapter.toJson(this, value_.id)
    name("icon")
    nullableStringAdapter.toJson(this, value_.icon)
    name("skill_options")
    nullableListOfGameSkillAdapter.toJson(this, value_.skillOptions)
    endObject()
  }
}
