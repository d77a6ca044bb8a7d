/*
 * Converts UserDetail objects to and from JSON objects whose keys are snake_case, with some keys
 * renamed on the Kotlin side, such as is_ready to responsiveStatus and extra_menu to menus.
 * Reading walks the object once: each key is matched against a fixed name table, decoded by the
 * matching delegate adapter into a local variable, and the locals are then built into a
 * UserDetail. Writing emits the same keys in the same order from the object's properties. The
 * delegate adapters are created once from the Moshi instance passed to the constructor and are
 * shared by both directions.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [UserDetail].
 */
class UserDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserDetail>() {

    /**
     * Key table for selectName. The position of each name is the index that the when branches in
     * readUserDetail test for, so "province" is 0, "city" is 1 and "gifts" is 44. Inserting,
     * removing or reordering a name without renumbering every later branch would send values to
     * the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "province",
        "city",
        "location_city",
        "location_text",
        "location_distance",
        "tasks",
        "user_status",
        "user_status_desc",
        "bio",
        "gender",
        "age",
        "cover",
        "user_type",
        "id",
        "photos",
        "birthday",
        "video",
        "avatar",
        "default_cover",
        "thumb_size",
        "good_at_games",
        "zodiac",
        "audio",
        "nickname",
        "pigeon_id",
        "following_count",
        "follower_count",
        "relationship",
        "is_self",
        "is_ready",
        "is_ready_setting_tip",
        "moment_count",
        "visitor_count",
        "coupon_count",
        "share_url",
        "ready_begin_time",
        "ready_end_time",
        "extra_menu",
        "buddy_tags",
        "cur_lowest_price",
        "service_times",
        "hot_danmu_evaluations",
        "free_play_info",
        "charm",
        "gifts",
    )

    /**
     * Wrapped with nullSafe, so a JSON null reads as Kotlin null and a null property writes as a
     * JSON null. stringAdapter below is built from the same type but wrapped with nonNull, for
     * keys whose property must not be null.
     */
    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()
    /**
     * newParameterizedType builds the generic List<UnlockTask> type, so Moshi supplies a
     * collection adapter that decodes each element with the UnlockTask adapter. The other list
     * adapters in this class are built the same way.
     */
    private val nullableUnlockTaskListAdapter =
        moshi.adapter<List<UnlockTask>?>(
            Types.newParameterizedType(List::class.java, UnlockTask::class.java)
        ).nullSafe()
    /**
     * Uses the primitive int class. Through nonNull it is used only for keys such as user_status,
     * id and following_count that must never carry a JSON null.
     */
    private val intAdapter = moshi.adapter(Int::class.javaPrimitiveType!!).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    /**
     * The boxed Int class under nullSafe serves optional numeric keys such as age, coupon_count
     * and service_times.
     */
    private val nullableIntAdapter = moshi.adapter(Int::class.java).nullSafe()
    private val nullableStringListAdapter =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java)
        ).nullSafe()
    private val nullableGoodAtGameListAdapter =
        moshi.adapter<List<GoodAtGame>?>(
            Types.newParameterizedType(List::class.java, GoodAtGame::class.java)
        ).nullSafe()
    /**
     * Backs is_self only. That is the one boolean key, and it must not be null.
     */
    private val booleanAdapter = moshi.adapter(Boolean::class.java).nonNull()
    private val nullableMenuListAdapter =
        moshi.adapter<List<Menu>?>(
            Types.newParameterizedType(List::class.java, Menu::class.java)
        ).nullSafe()
    private val nullableBuddyTagListAdapter =
        moshi.adapter<List<BuddyTag>?>(
            Types.newParameterizedType(List::class.java, BuddyTag::class.java)
        ).nullSafe()
    private val nullableCommentListAdapter =
        moshi.adapter<List<Comment>?>(
            Types.newParameterizedType(List::class.java, Comment::class.java)
        ).nullSafe()
    private val nullableFreePlayInfoAdapter =
        moshi.adapter(FreePlayInfo::class.java).nullSafe()
    /**
     * Reads charm as a nullable Float. A null or absent charm stays null in the result.
     */
    private val nullableFloatAdapter =
        moshi.adapter(Float::class.java).nullSafe()
    /**
     * Unlike the other list adapters this one is nonNull, so a JSON null for gifts is rejected
     * instead of becoming a null list.
     */
    private val receivedGiftListAdapter =
        moshi.adapter<List<ReceivedGift>>(
            Types.newParameterizedType(List::class.java, ReceivedGift::class.java)
        ).nonNull()

    /**
     * The Moshi entry point only delegates. Null handling and key order live in writeUserDetail.
     */
    override fun toJson(writer: JsonWriter, value: UserDetail?) = writeUserDetail(writer, value)

    /**
     * readUserDetail never returns null. A top-level JSON null fails at beginObject, so callers
     * that expect null must wrap this adapter with nullSafe.
     */
    override fun fromJson(reader: JsonReader): UserDetail? = readUserDetail(reader)

    /**
     * Every local starts as null, which means "key not seen". Keys can arrive in any order and may
     * repeat. A repeated key simply overwrites the earlier value.
     */
    private fun readUserDetail(reader: JsonReader): UserDetail {
        var province: String? = null
        var city: String? = null
        var locationCity: String? = null
        var locationText: String? = null
        var locationDistance: String? = null
        var tasks: List<UnlockTask>? = null

        var userStatus: Int? = null
        var statusDesc: String? = null
        var bio: String? = null
        var gender: Int? = null
        var age: Int? = null
        var cover: String? = null
        var userType: Int? = null
        var id: Int? = null
        var photos: List<String>? = null
        var birthday: String? = null
        var video: String? = null
        var avatar: String? = null
        var defaultCover: String? = null
        var thumbSize: String? = null
        var goodAtGames: List<GoodAtGame>? = null
        var zodiac: String? = null
        var audio: String? = null
        var nickname: String? = null
        var pigeonId: String? = null
        var following: Int? = null
        var follower: Int? = null
        var relationship: Int? = null
        var isSelf: Boolean? = null
        var isReady: Int? = null
        var isReadySettingTip: String? = null
        var momentCount: Int? = null
        var visitorCount: String? = null
        var couponCount: Int? = null
        var shareUrl: String? = null
        var readyBeginTime: String? = null
        var readyEndTime: String? = null
        var extraMenu: List<Menu>? = null
        var buddyTags: List<BuddyTag>? = null
        var curLowestPrice: Int? = null
        var serviceTimes: Int? = null
        // service_times is nullable in UserDetail, so a null local cannot tell "absent" from
        // "explicitly null". This flag records that the key was present.
        var serviceTimesProvided = false
        var hotDanmuEvaluations: List<Comment>? = null
        var freePlayInfo: FreePlayInfo? = null
        var charm: Float? = null
        var gifts: List<ReceivedGift>? = null

        // The loop reads one name per pass. selectName returns that name's index in options, or -1
        // when the name is not in the table.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> province = nullableStringAdapter.fromJson(reader)
                1 -> city = nullableStringAdapter.fromJson(reader)
                2 -> locationCity = nullableStringAdapter.fromJson(reader)
                3 -> locationText = nullableStringAdapter.fromJson(reader)
                4 -> locationDistance = nullableStringAdapter.fromJson(reader)
                5 -> tasks = nullableUnlockTaskListAdapter.fromJson(reader)
                // For the required non-null keys, an explicit JSON null aborts with
                // JsonDataException naming the JSON path. A key that is simply missing only leaves
                // its local null, and the default applies later.
                6 -> userStatus = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userStatus' was null at ${reader.path}")
                7 -> statusDesc = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'statusDesc' was null at ${reader.path}")
                8 -> bio = nullableStringAdapter.fromJson(reader)
                9 -> gender = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'gender' was null at ${reader.path}")
                // Optional keys, unlike user_status above, accept JSON null and store it as a null
                // local.
                10 -> age = nullableIntAdapter.fromJson(reader)
                11 -> cover = nullableStringAdapter.fromJson(reader)
                12 -> userType = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userType' was null at ${reader.path}")
                13 -> id = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                14 -> photos = nullableStringListAdapter.fromJson(reader)
                15 -> birthday = nullableStringAdapter.fromJson(reader)
                16 -> video = nullableStringAdapter.fromJson(reader)
                17 -> avatar = nullableStringAdapter.fromJson(reader)
                18 -> defaultCover = nullableStringAdapter.fromJson(reader)
                19 -> thumbSize = nullableStringAdapter.fromJson(reader)
                20 -> goodAtGames = nullableGoodAtGameListAdapter.fromJson(reader)
                21 -> zodiac = nullableStringAdapter.fromJson(reader)
                22 -> audio = nullableStringAdapter.fromJson(reader)
                23 -> nickname = nullableStringAdapter.fromJson(reader)
                24 -> pigeonId = nullableStringAdapter.fromJson(reader)
                25 -> following = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'following' was null at ${reader.path}")
                26 -> follower = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'follower' was null at ${reader.path}")
                27 -> relationship = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'relationship' was null at ${reader.path}")
                28 -> isSelf = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'isSelf' was null at ${reader.path}")
                29 -> isReady = nullableIntAdapter.fromJson(reader)
                30 -> isReadySettingTip = nullableStringAdapter.fromJson(reader)
                31 -> momentCount = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'momentCount' was null at ${reader.path}")
                32 -> visitorCount = nullableStringAdapter.fromJson(reader)
                33 -> couponCount = nullableIntAdapter.fromJson(reader)
                34 -> shareUrl = nullableStringAdapter.fromJson(reader)
                35 -> readyBeginTime = nullableStringAdapter.fromJson(reader)
                36 -> readyEndTime = nullableStringAdapter.fromJson(reader)
                37 -> extraMenu = nullableMenuListAdapter.fromJson(reader)
                38 -> buddyTags = nullableBuddyTagListAdapter.fromJson(reader)
                39 -> curLowestPrice = nullableIntAdapter.fromJson(reader)
                // With "service_times": null the local becomes null and the flag becomes true, so
                // the copy below sets serviceTimes to null. If the key is absent, the flag stays
                // false and the constructor default is kept.
                40 -> {
                    serviceTimes = nullableIntAdapter.fromJson(reader)
                    serviceTimesProvided = true
                }
                41 -> hotDanmuEvaluations = nullableCommentListAdapter.fromJson(reader)
                42 -> freePlayInfo = nullableFreePlayInfoAdapter.fromJson(reader)
                43 -> charm = nullableFloatAdapter.fromJson(reader)
                // A missing gifts key is allowed and falls back to the default in copy. Only an
                // explicit null is rejected here.
                44 -> gifts = receivedGiftListAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'gifts' was null at ${reader.path}")
                -1 -> {
                    // Unknown names are consumed along with their whole value, including nested
                    // objects or arrays, so the next hasNext call sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // id is the only key whose absence aborts the read. A null local id throws
        // JsonDataException while building temp, and the reader path then points past the closed
        // object. Several JSON keys map to renamed properties: is_ready, ready_begin_time,
        // ready_end_time and extra_menu fill responsiveStatus, responsiveStartTime,
        // responsiveEndTime and menus.
        reader.endObject()

        // Non-null properties stay at their defaults here and are applied through copy() below.
        val temp = UserDetail(
            province = province,
            city = city,
            locationCity = locationCity,
            locationText = locationText,
            locationDistance = locationDistance,
            tasks = tasks,
            bio = bio,
            age = age,
            cover = cover,
            id = id
                ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
            photos = photos,
            birthday = birthday,
            video = video,
            avatar = avatar,
            defaultCover = defaultCover,
            thumbSize = thumbSize,
            goodAtGames = goodAtGames,
            zodiac = zodiac,
            audio = audio,
            nickname = nickname,
            pigeonId = pigeonId,
            responsiveStatus = isReady,
            isReadySettingTip = isReadySettingTip,
            visitorCount = visitorCount,
            couponCount = couponCount,
            shareUrl = shareUrl,
            responsiveStartTime = readyBeginTime,
            responsiveEndTime = readyEndTime,
            menus = extraMenu,
            buddyTags = buddyTags,
            curLowestPrice = curLowestPrice,
            hotDanmuEvaluations = hotDanmuEvaluations,
            freePlayInfo = freePlayInfo,
            charm = charm,
        )
        // Each `?:` keeps temp's default when the key was absent. For example, JSON without gender
        // leaves temp.gender unchanged, while "gender": 2 sets 2. serviceTimes uses the flag
        // instead, because null is a valid value to copy.
        return temp.copy(
            userStatus = userStatus ?: temp.userStatus,
            statusDesc = statusDesc ?: temp.statusDesc,
            gender = gender ?: temp.gender,
            userType = userType ?: temp.userType,
            following = following ?: temp.following,
            follower = follower ?: temp.follower,
            relationship = relationship ?: temp.relationship,
            isSelf = isSelf ?: temp.isSelf,
            momentCount = momentCount ?: temp.momentCount,
            serviceTimes = if (serviceTimesProvided) serviceTimes else temp.serviceTimes,
            gifts = gifts ?: temp.gifts,
        )
    }

    /**
     * Refuses a null value with NullPointerException instead of writing a JSON null. Nullable
     * writes need the nullSafe wrapper the message names.
     */
    private fun writeUserDetail(writer: JsonWriter, value: UserDetail?) {
        if (value == null) throw kotlin.NullPointerException(
            "value was null! Wrap in .nullSafe() to write nullable values."
        )
        // Every key is written in the same order as options, including the renamed ones mapped
        // back, such as responsiveStatus to is_ready. Whether null-valued keys appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("province"); nullableStringAdapter.toJson(writer, value.province)
        writer.name("city"); nullableStringAdapter.toJson(writer, value.city)
        writer.name("location_city"); nullableStringAdapter.toJson(writer, value.locationCity)
        writer.name("location_text"); nullableStringAdapter.toJson(writer, value.locationText)
        writer.name("location_distance"); nullableStringAdapter.toJson(writer, value.locationDistance)
        writer.name("tasks"); nullableUnlockTaskListAdapter.toJson(writer, value.tasks)
        // userStatus, statusDesc, gender, userType, id, following, follower, relationship, isSelf,
        // momentCount and gifts go through nonNull adapters, so a null in any of them fails the
        // write.
        writer.name("user_status"); intAdapter.toJson(writer, value.userStatus)
        writer.name("user_status_desc"); stringAdapter.toJson(writer, value.statusDesc)
        writer.name("bio"); nullableStringAdapter.toJson(writer, value.bio)
        writer.name("gender"); intAdapter.toJson(writer, value.gender)
        writer.name("age"); nullableIntAdapter.toJson(writer, value.age)
        writer.name("cover"); nullableStringAdapter.toJson(writer, value.cover)
        writer.name("user_type"); intAdapter.toJson(writer, value.userType)
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("photos"); nullableStringListAdapter.toJson(writer, value.photos)
        writer.name("birthday"); nullableStringAdapter.toJson(writer, value.birthday)
        writer.name("video"); nullableStringAdapter.toJson(writer, value.video)
        writer.name("avatar"); nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("default_cover"); nullableStringAdapter.toJson(writer, value.defaultCover)
        writer.name("thumb_size"); nullableStringAdapter.toJson(writer, value.thumbSize)
        writer.name("good_at_games"); nullableGoodAtGameListAdapter.toJson(writer, value.goodAtGames)
        writer.name("zodiac"); nullableStringAdapter.toJson(writer, value.zodiac)
        writer.name("audio"); nullableStringAdapter.toJson(writer, value.audio)
        writer.name("nickname"); nullableStringAdapter.toJson(writer, value.nickname)
        writer.name("pigeon_id"); nullableStringAdapter.toJson(writer, value.pigeonId)
        writer.name("following_count"); intAdapter.toJson(writer, value.following)
        writer.name("follower_count"); intAdapter.toJson(writer, value.follower)
        writer.name("relationship"); intAdapter.toJson(writer, value.relationship)
        writer.name("is_self"); booleanAdapter.toJson(writer, value.isSelf)
        writer.name("is_ready"); nullableIntAdapter.toJson(writer, value.responsiveStatus)
        writer.name("is_ready_setting_tip"); nullableStringAdapter.toJson(writer, value.isReadySettingTip)
        writer.name("moment_count"); intAdapter.toJson(writer, value.momentCount)
        writer.name("visitor_count"); nullableStringAdapter.toJson(writer, value.visitorCount)
        writer.name("coupon_count"); nullableIntAdapter.toJson(writer, value.couponCount)
        writer.name("share_url"); nullableStringAdapter.toJson(writer, value.shareUrl)
        writer.name("ready_begin_time"); nullableStringAdapter.toJson(writer, value.responsiveStartTime)
        writer.name("ready_end_time"); nullableStringAdapter.toJson(writer, value.responsiveEndTime)
        writer.name("extra_menu"); nullableMenuListAdapter.toJson(writer, value.menus)
        writer.name("buddy_tags"); nullableBuddyTagListAdapter.toJson(writer, value.buddyTags)
        writer.name("cur_lowest_price"); nullableIntAdapter.toJson(writer, value.curLowestPrice)
        // Writes null when serviceTimes is null. Reading that output back takes the "explicitly
        // null" path through serviceTimesProvided.
        writer.name("service_times"); nullableIntAdapter.toJson(writer, value.serviceTimes)
        writer.name("hot_danmu_evaluations"); nullableCommentListAdapter.toJson(writer, value.hotDanmuEvaluations)
        writer.name("free_play_info"); nullableFreePlayInfoAdapter.toJson(writer, value.freePlayInfo)
        writer.name("charm"); nullableFloatAdapter.toJson(writer, value.charm)
        writer.name("gifts"); receivedGiftListAdapter.toJson(writer, value.gifts)
        writer.endObject()
    }

    /**
     * A fixed label returned when the adapter itself is printed. It includes none of the adapter's
     * state.
     */
    override fun toString(): String = "GeneratedJsonAdapter(UserDetail)"
}
