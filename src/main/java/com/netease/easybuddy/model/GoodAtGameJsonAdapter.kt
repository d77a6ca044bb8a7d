/*
 * Converts GoodAtGame objects to and from JSON objects with Moshi, mapping snake_case keys such as
 * unit_price_choosen onto the model's properties. fromJson reads keys in any order into local
 * nullable variables, checks the required ones after the object closes, and then builds the
 * result. toJson always writes all eight keys in a fixed order. Delegate adapters are resolved
 * once from the supplied Moshi at construction: the nonNull ones reject JSON null, and the
 * nullSafe ones pass it through as Kotlin null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GoodAtGameJsonAdapter(moshi: Moshi) : JsonAdapter<GoodAtGame>() {
  /**
   * Each name's position here is the index that selectName returns, so the numbered branches in
   * fromJson depend on this order, and a new key needs a branch with the next index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "remark",
      "icon",
      "unit_price_choosen",
      "unit_price_choices",
      "skill_options",
      "game_skills")

  /**
   * A nonNull adapter throws JsonDataException when it meets a JSON null, so id, name, icon and
   * both price fields cannot be read as null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * nullSafe maps a JSON null to Kotlin null, so remark may be null, present or absent.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  private val unitPriceItemAdapter: JsonAdapter<UnitPriceItem> = moshi.adapter(UnitPriceItem::class.java).nonNull()

  private val listOfUnitPriceItemAdapter: JsonAdapter<List<UnitPriceItem>> = moshi.adapter<List<UnitPriceItem>>(Types.newParameterizedType(List::class.java, UnitPriceItem::class.java)).nonNull()

  private val nullableListOfGameSkillAdapter: JsonAdapter<List<GameSkill>?> = moshi.adapter<List<GameSkill>?>(Types.newParameterizedType(List::class.java, GameSkill::class.java)).nullSafe()

  private val nullableListOfSkillsAdapter: JsonAdapter<List<Skills>?> = moshi.adapter<List<Skills>?>(Types.newParameterizedType(List::class.java, Skills::class.java)).nullSafe()

  override fun fromJson(reader: JsonReader): GoodAtGame {
    var id: Int? = null
    var name: String? = null
    var remark: String? = null
    var icon: String? = null
    var unitPriceChoosen: UnitPriceItem? = null
    var unitPriceChoices: List<UnitPriceItem>? = null
    var skillOptions: List<GameSkill>? = null
    var gameSkills: List<Skills>? = null
    // This flag separates a missing game_skills key from an explicit null, since gameSkills alone
    // is null in both cases.
    var gameSkills_IsDefaultValue: Boolean = true
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for any name not listed.
      when (reader.selectName(options)) {
      // A key that is present with a null value fails here as "was null", while an absent key only
      // fails after endObject as "Required property ... missing".
      0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
      1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
      2 -> remark = nullableStringAdapter.fromJson(reader)
      3 -> icon = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'icon' was null at ${reader.path}")
      4 -> unitPriceChoosen = unitPriceItemAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'unitPriceChoosen' was null at ${reader.path}")
      5 -> unitPriceChoices = listOfUnitPriceItemAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'unitPriceChoices' was null at ${reader.path}")
      // A missing skill_options key and an explicit null both leave skillOptions null, and the
      // constructor receives that value either way.
      6 -> skillOptions = nullableListOfGameSkillAdapter.fromJson(reader)
      7 -> {
          gameSkills = nullableListOfSkillsAdapter.fromJson(reader)
          gameSkills_IsDefaultValue = false
      }
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // skipValue discards the whole value, including nested objects or arrays, so the loop
        // resumes at the next key.
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Built with the default gameSkills first, then overridden only if the JSON had that key
    val result = GoodAtGame(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        remark = remark,
        icon = icon ?: throw JsonDataException("Required property 'icon' missing at ${reader.path}"),
        unitPriceChoosen = unitPriceChoosen ?: throw JsonDataException("Required property 'unitPriceChoosen' missing at ${reader.path}"),
        unitPriceChoices = unitPriceChoices ?: throw JsonDataException("Required property 'unitPriceChoices' missing at ${reader.path}"),
        skillOptions = skillOptions
    )
    // Example: if the JSON has no game_skills key, the flag stays true and the constructor default
    // of result.gameSkills is kept; if it holds "game_skills": null, the flag is false and copy
    // sets gameSkills to null.
    return result.copy(
        gameSkills = if (gameSkills_IsDefaultValue) result.gameSkills else gameSkills
    )
  }

  override fun toJson(writer: JsonWriter, value: GoodAtGame?) {
    // A null GoodAtGame can be written only through a nullSafe() wrapper around this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("remark")
    nullableStringAdapter.toJson(writer, value.remark)
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("unit_price_choosen")
    unitPriceItemAdapter.toJson(writer, value.unitPriceChoosen)
    writer.name("unit_price_choices")
    listOfUnitPriceItemAdapter.toJson(writer, value.unitPriceChoices)
    writer.name("skill_options")
    // For a null value, the nullSafe delegate emits a JSON null, and the writer's serializeNulls
    // setting decides whether the key is kept.
    nullableListOfGameSkillAdapter.toJson(writer, value.skillOptions)
    writer.name("game_skills")
    nullableListOfSkillsAdapter.toJson(writer, value.gameSkills)
    writer.endObject()
  }

  /**
   * The number is only the builder's initial capacity, and the result reads
   * GeneratedJsonAdapter(GoodAtGame).
   */
  override fun toString(): String = buildString(53) {
    append("GeneratedJsonAdapter").append('(').append("GoodAtGame")
    append(')') }
}
