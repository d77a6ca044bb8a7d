/*
 * Maps a ChatRoom to and from a flat JSON object of fifteen snake_case keys. fromJson reads each
 * known key into its own nullable local and skips unknown keys. It then checks the five required
 * values and builds the object in three steps: the constructor, then a copy that overrides three
 * int fields only when present, then an assignment to lockType. toJson writes all fifteen keys in
 * the order of the options list. Four delegate adapters, created once from the Moshi instance, do
 * the per-value work.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatRoomJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRoom>() {

  /**
   * These 15 names map to indexes 0..14 in the when below, and that order must stay in step with
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cover", "host_avatar",
      "host_name", "owner_name", "id", "yunxin_room_id", "name", "online_num", "cate_name",
      "background", "subscript", "cate_id", "type", "play_game_desc", "lock_type")

  /**
   * Shared by cover, host_avatar, host_name, owner_name, background and play_game_desc, where a
   * JSON null stays a Kotlin null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String>(String::class.java).nullSafe()

  /**
   * Reads and writes "id" as a Long.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

  /**
   * Non-null string adapter for yunxin_room_id, name and cate_name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * Non-null int adapter shared by online_num, subscript, cate_id, type and lock_type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  override fun fromJson(reader: JsonReader): ChatRoom? {
    // Every local starts null, so after the loop a null means the key was absent; a repeated key
    // overwrites the earlier value, so the last one wins.
    var cover: String? = null
    var hostAvatar: String? = null
    var hostName: String? = null
    var ownerName: String? = null
    var id: Long? = null
    var yunxinId: String? = null
    var roomName: String? = null
    var onlineNum: Int? = null
    var cateName: String? = null
    var background: String? = null
    var subscript: Int? = null
    var cateId: Int? = null
    var type: Int? = null
    var playGameDesc: String? = null
    var lockType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> cover = nullableStringAdapter.fromJson(reader)
        1 -> hostAvatar = nullableStringAdapter.fromJson(reader)
        2 -> hostName = nullableStringAdapter.fromJson(reader)
        3 -> ownerName = nullableStringAdapter.fromJson(reader)
        4 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        5 -> yunxinId = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'yunxinId' was null at ${reader.path}")
        6 -> roomName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'roomName' was null at ${reader.path}")
        7 -> onlineNum = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'onlineNum' was null at ${reader.path}")
        8 -> cateName = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cateName' was null at ${reader.path}")
        9 -> background = nullableStringAdapter.fromJson(reader)
        10 -> subscript =
            intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'subscript' was null at ${reader.path}")
        11 -> cateId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'cateId' was null at ${reader.path}")
        12 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
        13 -> playGameDesc = nullableStringAdapter.fromJson(reader)
        // Unlike the other int keys, lock_type gets no null check here, and its value is applied
        // only after the copy below.
        14 -> lockType = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the required fields and the nullable strings go to the constructor, so subscript,
    // cateId, type and lockType take the class's default values at this point.
    val result = ChatRoom(
        cover = cover,
        hostAvatar = hostAvatar,
        hostName = hostName,
        ownerName = ownerName,
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        yunxinId = yunxinId ?: throw JsonDataException("Required property 'yunxinId' missing at ${reader.path}"),
        roomName = roomName ?: throw JsonDataException("Required property 'roomName' missing at ${reader.path}"),
        onlineNum = onlineNum ?: throw JsonDataException("Required property 'onlineNum' missing at ${reader.path}"),
        cateName = cateName ?: throw JsonDataException("Required property 'cateName' missing at ${reader.path}"),
        background = background,
        playGameDesc = playGameDesc
    )

    // A present key overrides the default and an absent one keeps it: with no "type" key, type
    // stays result.type, while "type": 3 gives 3. lockType is then assigned on the copied
    // instance, because copy is not given it.
    return result.copy(
        subscript = subscript ?: result.subscript,
        cateId = cateId ?: result.cateId,
        type = type ?: result.type
    ).also { it.lockType = lockType ?: it.lockType }
  }

  override fun toJson(writer: JsonWriter, value: ChatRoom?) {
    // A null ChatRoom is refused here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys go out in the same order as the options list.
    writer.beginObject()
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value.cover)
    writer.name("host_avatar")
    nullableStringAdapter.toJson(writer, value.hostAvatar)
    writer.name("host_name")
    nullableStringAdapter.toJson(writer, value.hostName)
    writer.name("owner_name")
    nullableStringAdapter.toJson(writer, value.ownerName)
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("yunxin_room_id")
    stringAdapter.toJson(writer, value.yunxinId)
    writer.name("name")
    stringAdapter.toJson(writer, value.roomName)
    writer.name("online_num")
    intAdapter.toJson(writer, value.onlineNum)
    writer.name("cate_name")
    stringAdapter.toJson(writer, value.cateName)
    writer.name("background")
    nullableStringAdapter.toJson(writer, value.background)
    writer.name("subscript")
    intAdapter.toJson(writer, value.subscript)
    writer.name("cate_id")
    intAdapter.toJson(writer, value.cateId)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("play_game_desc")
    nullableStringAdapter.toJson(writer, value.playGameDesc)
    writer.name("lock_type")
    intAdapter.toJson(writer, value.lockType)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChatRoom)"
}
