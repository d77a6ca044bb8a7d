/*
 * Converts ApplyBuddyInfo to and from a JSON object with Moshi. fromJson walks the object key by
 * key, matches each name against options and reads the value with one of four delegate adapters
 * taken from the shared Moshi instance. toJson writes every field back under the same keys in a
 * fixed order. Six properties are required and raise a JsonDataException when null or absent:
 * province, bio, user_id, city, nickname and user_birthday. The other seven may be missing and
 * become null, and keys not in options are skipped, so extra fields in the input do not break
 * parsing.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ApplyBuddyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ApplyBuddyInfo>() {

    /**
     * The position in this list is the index selectName returns, so the order must stay in step
     * with the when branches in fromJson, and a new key needs a branch with the next number.
     * Several JSON names differ from the property names: user_birthday fills birthday and user_id
     * fills userId.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("province",
                "bio",
                "user_id",
                "city",
                "nickname",
                "user_birthday",
                "idcard",
                "photos",
                "idcard_photo",
                "video",
                "avatar",
                "audio",
                "user_name")

    /**
     * The delegates are built once per adapter from the Moshi passed in. The nonNull ones serve
     * required properties, and the nullSafe ones turn a JSON null into a Kotlin null.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java).nullSafe()

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java)).nullSafe()

    /**
     * Each local starts as null, so after the loop null means its key never appeared, and a
     * repeated key simply overwrites the earlier value. Required fields are therefore checked in
     * two places: a JSON null is rejected as the value is read, and an absent key is rejected when
     * the object is built.
     */
    override fun fromJson(reader: JsonReader): ApplyBuddyInfo {
        var province: String? = null
        var bio: String? = null
        var userId: Int? = null
        var city: String? = null
        var nickname: String? = null
        var birthday: String? = null
        var idcard: String? = null
        var photos: List<String>? = null
        var idcardPhoto: String? = null
        var video: String? = null
        var avatar: String? = null
        var audio: String? = null
        var userName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key is an error here and is not treated as a missing
                // value.
                0 ->
                    province = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'province' was null at ${reader.path}")
                1 ->
                    bio = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'bio' was null at ${reader.path}")
                2 ->
                    userId = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'userId' was null at ${reader.path}")
                3 ->
                    city = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'city' was null at ${reader.path}")
                4 ->
                    nickname = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'nickname' was null at ${reader.path}")
                5 ->
                    birthday = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'birthday' was null at ${reader.path}")
                // Optional keys accept both JSON null and absence, and leave the property null
                // either way.
                6 ->
                    idcard = nullableStringAdapter.fromJson(reader)
                7 ->
                    photos = nullableListOfStringAdapter.fromJson(reader)
                8 ->
                    idcardPhoto = nullableStringAdapter.fromJson(reader)
                9 ->
                    video = nullableStringAdapter.fromJson(reader)
                10 ->
                    avatar = nullableStringAdapter.fromJson(reader)
                11 ->
                    audio = nullableStringAdapter.fromJson(reader)
                12 ->
                    userName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // The required checks below run only after the whole object has been read. For that reason
        // the first missing field in constructor order is the one reported, even if several are
        // absent.
        reader.endObject()
        return ApplyBuddyInfo(
                province = province ?: throw JsonDataException("Required property 'province' missing at ${reader.path}"),
                bio = bio ?: throw JsonDataException("Required property 'bio' missing at ${reader.path}"),
                userId = userId ?: throw JsonDataException("Required property 'userId' missing at ${reader.path}"),
                city = city ?: throw JsonDataException("Required property 'city' missing at ${reader.path}"),
                nickname = nickname ?: throw JsonDataException("Required property 'nickname' missing at ${reader.path}"),
                birthday = birthday ?: throw JsonDataException("Required property 'birthday' missing at ${reader.path}"),
                idcard = idcard,
                photos = photos,
                idcardPhoto = idcardPhoto,
                video = video,
                avatar = avatar,
                audio = audio,
                userName = userName
        )
    }

    /**
     * All thirteen keys are written every time, including optional ones whose value is null. A
     * null ApplyBuddyInfo itself is refused, so callers with nullable values need the nullSafe
     * wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value: ApplyBuddyInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("province")
        stringAdapter.toJson(writer, value.province)
        writer.name("bio")
        stringAdapter.toJson(writer, value.bio)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        // These are the same JSON names as in options, so output read back by fromJson lands in
        // the same properties.
        writer.name("user_birthday")
        stringAdapter.toJson(writer, value.birthday)
        writer.name("idcard")
        nullableStringAdapter.toJson(writer, value.idcard)
        writer.name("photos")
        nullableListOfStringAdapter.toJson(writer, value.photos)
        writer.name("idcard_photo")
        nullableStringAdapter.toJson(writer, value.idcardPhoto)
        writer.name("video")
        nullableStringAdapter.toJson(writer, value.video)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("audio")
        nullableStringAdapter.toJson(writer, value.audio)
        writer.name("user_name")
        nullableStringAdapter.toJson(writer, value.userName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApplyBuddyInfo)"
}
