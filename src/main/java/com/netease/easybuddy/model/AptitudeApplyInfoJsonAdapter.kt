/*
 * Converts AptitudeApplyInfo to and from JSON with Moshi. The constructor resolves one child
 * adapter per property type from the given Moshi instance, and fromJson and toJson reuse those
 * adapters on every call. fromJson walks the object once and holds each value in a local with a
 * per-property flag. Only after the whole object is read does it build the result, so keys missing
 * from the input keep the constructor defaults. toJson writes all sixteen keys in one fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Child adapters are looked up once here, so each conversion avoids repeated lookups in Moshi's
 * adapter registry.
 */
class AptitudeApplyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AptitudeApplyInfo>() {
    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("AptitudeApplyInfo").append(')')
    }

    /**
     * The position of each name is the index that selectName returns, so the order here must match
     * the branches in fromJson. For example, "city" is at 3 and is handled by branch 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio", "avatar", "birthday",
        "city", "games", "idCard", "idCardPath", "isAgree", "lastUpdateTime", "name", "nickName",
        "personalDesc", "phone", "photos", "province", "video")

    /**
     * nullSafe lets a JSON null read back as a Kotlin null and lets a null property be written as
     * null, instead of reaching the String adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()

    /**
     * Builds the Map<Integer, ApplyGameInfo> type so that Moshi picks its map adapter, which turns
     * string object keys into boxed Int keys.
     */
    private val nullableMapOfIntApplyGameInfoAdapter: JsonAdapter<Map<Int, ApplyGameInfo>?> =
        moshi.adapter<Map<Int, ApplyGameInfo>>(Types.newParameterizedType(Map::class.java,
        Int::class.javaObjectType, ApplyGameInfo::class.java)).nullSafe()

    /**
     * nonNull makes a JSON null for isAgree fail with JsonDataException rather than produce a null
     * Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java).nullSafe()

    /**
     * The parameterized List<String> type makes Moshi read a JSON array of strings; nullSafe
     * accepts null for the whole list.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
        .nullSafe()

    /**
     * Reads exactly one JSON object from the reader and fails on any other token. A duplicated key
     * keeps its last value, because each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): AptitudeApplyInfo {
        var audio: String? = null
        var avatar: String? = null
        var birthday: String? = null
        var city: String? = null
        var games: Map<Int, ApplyGameInfo>? = null
        var idCard: String? = null
        var idCardPath: String? = null
        // This is nullable here, unlike the property, so that a missing key can be told apart from
        // a value that was read.
        var isAgree: Boolean? = null
        var lastUpdateTime: Long? = null
        var name: String? = null
        var nickName: String? = null
        var personalDesc: String? = null
        var phone: String? = null
        var photos: List<String>? = null
        var province: String? = null
        var video: String? = null
        // Each flag records whether its key appeared at all. An explicit JSON null sets the flag
        // and assigns null, while an absent key leaves the constructor default in place.
        var audioSet: Boolean = false
        var avatarSet: Boolean = false
        var birthdaySet: Boolean = false
        var citySet: Boolean = false
        var gamesSet: Boolean = false
        var idCardSet: Boolean = false
        var idCardPathSet: Boolean = false
        var lastUpdateTimeSet: Boolean = false
        var nameSet: Boolean = false
        var nickNameSet: Boolean = false
        var personalDescSet: Boolean = false
        var phoneSet: Boolean = false
        var photosSet: Boolean = false
        var provinceSet: Boolean = false
        var videoSet: Boolean = false

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // name that is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    audio = nullableStringAdapter.fromJson(reader)
                    audioSet = true
                }
                1 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    avatarSet = true
                }
                2 -> {
                    birthday = nullableStringAdapter.fromJson(reader)
                    birthdaySet = true
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    citySet = true
                }
                4 -> {
                    games = nullableMapOfIntApplyGameInfoAdapter.fromJson(reader)
                    gamesSet = true
                }
                5 -> {
                    idCard = nullableStringAdapter.fromJson(reader)
                    idCardSet = true
                }
                6 -> {
                    idCardPath = nullableStringAdapter.fromJson(reader)
                    idCardPathSet = true
                }
                // isAgree has no flag; its nullable local does that job, and a JSON null never
                // reaches it because the adapter throws first.
                7 -> isAgree = booleanAdapter.fromJson(reader) ?: throw
                        JsonDataException("Non-null value 'isAgree' was null at ${reader.path}")
                8 -> {
                    lastUpdateTime = nullableLongAdapter.fromJson(reader)
                    lastUpdateTimeSet = true
                }
                9 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                10 -> {
                    nickName = nullableStringAdapter.fromJson(reader)
                    nickNameSet = true
                }
                11 -> {
                    personalDesc = nullableStringAdapter.fromJson(reader)
                    personalDescSet = true
                }
                12 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    phoneSet = true
                }
                13 -> {
                    photos = nullableListOfStringAdapter.fromJson(reader)
                    photosSet = true
                }
                14 -> {
                    province = nullableStringAdapter.fromJson(reader)
                    provinceSet = true
                }
                15 -> {
                    video = nullableStringAdapter.fromJson(reader)
                    videoSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its whole value, including nested objects or arrays. Otherwise the next loop
                    // pass would start inside that value.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the reader is left after this object for whatever reads
        // next.
        reader.endObject()
        // The object is built only after parsing ends, so a parse failure partway through never
        // returns a half-filled instance.
        val result = AptitudeApplyInfo()
        // Falling back to result.audio keeps the constructor default, null, when the key was
        // absent. For example, {"city":"X"} gives audio null and city "X".
        result.audio = if (audioSet) {
            audio
        } else {
            result.audio
        }
        result.avatar = if (avatarSet) {
            avatar
        } else {
            result.avatar
        }
        result.birthday = if (birthdaySet) {
            birthday
        } else {
            result.birthday
        }
        result.city = if (citySet) {
            city
        } else {
            result.city
        }
        result.games = if (gamesSet) {
            games
        } else {
            result.games
        }
        result.idCard = if (idCardSet) {
            idCard
        } else {
            result.idCard
        }
        result.idCardPath = if (idCardPathSet) {
            idCardPath
        } else {
            result.idCardPath
        }
        // An absent isAgree leaves false. For example, {} yields isAgree false, and
        // {"isAgree":true} yields true.
        result.isAgree = isAgree ?: result.isAgree
        result.lastUpdateTime = if (lastUpdateTimeSet) {
            lastUpdateTime
        } else {
            result.lastUpdateTime
        }
        result.name = if (nameSet) {
            name
        } else {
            result.name
        }
        result.nickName = if (nickNameSet) {
            nickName
        } else {
            result.nickName
        }
        result.personalDesc = if (personalDescSet) {
            personalDesc
        } else {
            result.personalDesc
        }
        result.phone = if (phoneSet) {
            phone
        } else {
            result.phone
        }
        result.photos = if (photosSet) {
            photos
        } else {
            result.photos
        }
        result.province = if (provinceSet) {
            province
        } else {
            result.province
        }
        result.video = if (videoSet) {
            video
        } else {
            result.video
        }
        // Each property is either its parsed value or the default from AptitudeApplyInfo().
        return result
    }

    /**
     * The value parameter is nullable only to match JsonAdapter; null objects are handled by
     * wrapping this adapter in nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: AptitudeApplyInfo?) {
        // A null value fails with NullPointerException rather than writing a JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options. A null property goes through its
        // nullSafe adapter as a JSON null, which the writer keeps or drops according to its
        // serializeNulls setting.
        writer.beginObject()
        writer.name("audio")
        nullableStringAdapter.toJson(writer, value.audio)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, value.birthday)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("games")
        nullableMapOfIntApplyGameInfoAdapter.toJson(writer, value.games)
        writer.name("idCard")
        nullableStringAdapter.toJson(writer, value.idCard)
        writer.name("idCardPath")
        nullableStringAdapter.toJson(writer, value.idCardPath)
        writer.name("isAgree")
        // isAgree is a non-null Boolean, so this key is always written with true or false.
        booleanAdapter.toJson(writer, value.isAgree)
        writer.name("lastUpdateTime")
        nullableLongAdapter.toJson(writer, value.lastUpdateTime)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("nickName")
        nullableStringAdapter.toJson(writer, value.nickName)
        writer.name("personalDesc")
        nullableStringAdapter.toJson(writer, value.personalDesc)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("photos")
        nullableListOfStringAdapter.toJson(writer, value.photos)
        writer.name("province")
        nullableStringAdapter.toJson(writer, value.province)
        writer.name("video")
        nullableStringAdapter.toJson(writer, value.video)
        // Closes the object; a caller writing into an enclosing structure continues from here.
        writer.endObject()
    }
}
