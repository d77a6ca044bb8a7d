/*
 * Turns a Comment into JSON and back, with snake_case keys. fromJson reads each known key into a
 * local nullable through a typed adapter and skips unknown keys. After endObject it checks each
 * required value and calls the constructor. toJson writes all eleven keys in a fixed order. The
 * options table, the when branches and the writer calls must stay in step, or values land in the
 * wrong field.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommentJsonAdapter(moshi: Moshi) : JsonAdapter<Comment>() {
  /**
   * The index of each name is its branch number below, for example 4 is create_time and 10 is
   * user_id. Adding a key means adding a branch with the same index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rating", "content", "id", "avatar", "create_time", "reply", "game_id", "nickname", "score", "tags", "user_id")

  /**
   * nonNull makes a JSON null for an int field throw instead of yielding null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()
  /**
   * nullSafe lets avatar, reply and nickname take a JSON null as a Kotlin null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(Comment)"

  override fun fromJson(reader: JsonReader): Comment {
    var rating: Int? = null
    var content: String? = null
    var id: Long? = null
    var avatar: String? = null
    var createTime: Long? = null
    var reply: String? = null
    var gameId: Int? = null
    var nickname: String? = null
    var score: Int? = null
    var tags: Int? = null
    // userId starts at 0 rather than null, matching the constructor default. A payload with no
    // user_id therefore yields 0, and the required check for it after the loop never fires.
    var userId: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for any required key fails here with the path, for example $.rating; a
        // missing key is only caught after endObject.
        0 -> rating = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'rating' was null at ${reader.path}")
        1 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
        2 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        3 -> avatar = nullableStringAdapter.fromJson(reader)
        4 -> createTime = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'createTime' was null at ${reader.path}")
        5 -> reply = nullableStringAdapter.fromJson(reader)
        6 -> gameId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'gameId' was null at ${reader.path}")
        7 -> nickname = nullableStringAdapter.fromJson(reader)
        8 -> score = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'score' was null at ${reader.path}")
        9 -> tags = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'tags' was null at ${reader.path}")
        // user_id may be left out but not sent as null: an explicit null still throws.
        10 -> userId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed to drop an unknown key and its value, so the next selectName
          // reads a real key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so the first missing required key is reported. For example,
    // an object with only rating and content fails on id.
    return Comment(
        rating = rating ?: throw JsonDataException("Required property 'rating' missing at ${reader.path}"),
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        avatar = avatar,
        createTime = createTime ?: throw JsonDataException("Required property 'createTime' missing at ${reader.path}"),
        reply = reply,
        gameId = gameId ?: throw JsonDataException("Required property 'gameId' missing at ${reader.path}"),
        nickname = nickname,
        score = score ?: throw JsonDataException("Required property 'score' missing at ${reader.path}"),
        tags = tags ?: throw JsonDataException("Required property 'tags' missing at ${reader.path}"),
        userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}")
    )
  }

  /**
   * Writes every field under its JSON name. The nullable fields go through the null-safe adapter,
   * so a null avatar, reply or nickname is written as a null value.
   */
  override fun toJson(writer: JsonWriter, value: Comment?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rating")
    intAdapter.toJson(writer, value.rating)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.name("create_time")
    longAdapter.toJson(writer, value.createTime)
    writer.name("reply")
    nullableStringAdapter.toJson(writer, value.reply)
    writer.name("game_id")
    intAdapter.toJson(writer, value.gameId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("score")
    intAdapter.toJson(writer, value.score)
    writer.name("tags")
    intAdapter.toJson(writer, value.tags)
    writer.name("user_id")
    intAdapter.toJson(writer, value.userId)
    writer.endObject()
  }
}
