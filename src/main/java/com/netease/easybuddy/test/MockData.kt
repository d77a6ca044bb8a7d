/*
 * Builds fixed or partly random model objects for testing, mostly one model type per function,
 * from hard-coded literals. Several builders reuse others: the order preview takes the coupon
 * list's items, the bank list repeats the single bank entry, and the follow lists embed users from
 * mockUser. Randomness comes from a new java.util.Random made at each use, through randomElement
 * and direct nextInt calls, so results change between calls and cannot be replayed from a seed.
 * The functions share no state and need no call order.
 */
package com.netease.easybuddy.test

import com.netease.easybuddy.model.BankInfo
import com.netease.easybuddy.model.BankList
import com.netease.easybuddy.model.BuddyInfo
import com.netease.easybuddy.model.Comment
import com.netease.easybuddy.model.CommentTag
import com.netease.easybuddy.model.CommentsInfo
import com.netease.easybuddy.model.CouponItem
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.GameInfo
import com.netease.easybuddy.model.IncomeHistoryItem
import com.netease.easybuddy.model.OrderBuddy
import com.netease.easybuddy.model.OrderPreviewInfo
import com.netease.easybuddy.model.ReportTag
import com.netease.easybuddy.model.ReportTagList
import com.netease.easybuddy.model.User
import com.netease.easybuddy.model.WalletCouponList
import com.netease.easybuddy.model.WalletDetail
import com.netease.easybuddy.model.WalletHistoryItem
import com.netease.easybuddy.model.WalletIncomeDetail

import java.util.Random

/**
 * Returns four report tags with consecutive ids 27 to 30; the content is fixed, so every call
 * yields equal tags.
 */
fun mockReportTagList(): ReportTagList {
    val list = listOf(
        ReportTag(27, "广告"),
        ReportTag(28, "色情"),
        ReportTag(29, "侵权"),
        ReportTag(30, "其他")
    )
    return ReportTagList(list)
}

/**
 * Produces 20 entries: each of the ten iterations adds one with third argument 1 and then one with
 * 3, so the values run 1, 3, 1, 3. The second argument and the user id are separate
 * Random().nextInt() draws, which may be negative and may repeat.
 */
fun mockFollowerList(): List<FollowInfo> {
    val list = ArrayList<FollowInfo>()
    for (i in 1..10) {
        list.add(FollowInfo(0, Random().nextInt(), 1, mockUser(false, Random().nextInt()), "2018-12-12 12:12:12"))
        list.add(FollowInfo(0, Random().nextInt(), 3, mockUser(false, Random().nextInt()), "2018-12-12 12:12:12"))
    }
    return list
}

/**
 * Same shape as mockFollowerList, but each iteration pairs third argument 2 with 3, again giving
 * 20 entries with random ids.
 */
fun mockFollowingList(): List<FollowInfo> {
    val list = ArrayList<FollowInfo>()
    for (i in 1..10) {
        list.add(FollowInfo(0, Random().nextInt(), 2, mockUser(false, Random().nextInt()), "2018-12-12 12:12:12"))
        list.add(FollowInfo(0, Random().nextInt(), 3, mockUser(false, Random().nextInt()), "2018-12-12 12:12:12"))
    }
    return list
}

/**
 * Ignores both buddyId and gameId, so every call returns equal content. The coupons come from
 * mockWalletCouponList().items, so editing that function also changes this preview.
 */
fun mockOrderPreview(buddyId: Int, gameId: Int): OrderPreviewInfo {
    val buddy = OrderBuddy(
        1,
        "hehe",
        123,
        "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
        3
    )
    return OrderPreviewInfo(
        buddy,
        123,
        10.0,
        88.0,
        mockWalletCouponList().items,
        listOf(1, 2, 3)
    )
}

/**
 * One fixed bank entry; mockBankList calls this four times.
 */
fun mockBankInfo(): BankInfo {
    return BankInfo(
        "中国农业银行",
        "ABC",
        "http://files.example/easybuddy/file/5b1dff5154b2d358f376c0c8QfQIa3uy"
    )
}

/**
 * Holds four separate but equal BankInfo instances, each built by its own call.
 */
fun mockBankList(): BankList {
    val list = listOf(
        mockBankInfo(),
        mockBankInfo(),
        mockBankInfo(),
        mockBankInfo()
    )
    return BankList(list)
}

fun mockWalletIncomeDetail(): WalletIncomeDetail {
    val listStub = listOf(
        IncomeHistoryItem(10.0, 1531964376000L, "提现支出", 1, ""),
        IncomeHistoryItem(20.0, 1531964376000L, "提现支出", 2, ""),
        IncomeHistoryItem(30.0, 1531964376000L, "订单收入", 3, "xxx")
    )
    // The three stub items are added three times, giving nine entries whose fourth arguments run
    // 1, 2, 3, 1, 2, 3, 1, 2, 3. The same three object instances each appear at three positions.
    val list = ArrayList<IncomeHistoryItem>()
    list.addAll(listStub)
    list.addAll(listStub)
    list.addAll(listStub)
    return WalletIncomeDetail(list, "")
}

/**
 * The four coupons share their timestamps and texts and differ only in the first argument (0, 2,
 * 1, 0), the amount (10 to 50) and the ninth argument, which runs 1 to 4. In each coupon the
 * second timestamp is 10,000,000,000 larger than the first.
 */
fun mockWalletCouponList(): WalletCouponList {
    val list = listOf(
        CouponItem(
            0,
            10.0,
            1531964376000,
            1541964376000,
            1,
            "抵扣券",
            "¥", "荒野行动",
            1,
            null,
            true,
            null
        ),
        CouponItem(
            2,
            20.0,
            1531964376000,
            1541964376000,
            1,
            "抵扣券",
            "¥", "荒野行动",
            2,
            null,
            true,
            null
        ),
        CouponItem(
            1,
            30.0,
            1531964376000,
            1541964376000,
            1,
            "抵扣券",
            "¥", "荒野行动",
            3,
            null,
            true,
            null
        ),
        CouponItem(
            0,
            50.0,
            1531964376000,
            1541964376000,
            1,
            "抵扣券",
            "¥", "荒野行动",
            4,
            null,
            true,
            null
        )
    )
    return WalletCouponList(list)
}

fun mockWalletDetail(): WalletDetail {
    // Six items whose first arguments are 0, 1, 2, 3, 5, 6, so 4 is skipped, with amounts rising
    // by 10 per item.
    val list = listOf(
        WalletHistoryItem(0, 10.0, 1531964376000, "test"),
        WalletHistoryItem(1, 20.0, 1531964376000, "test"),
        WalletHistoryItem(2, 30.0, 1531964376000, "test"),
        WalletHistoryItem(3, 40.0, 1531964376000, "test"),
        WalletHistoryItem(5, 50.0, 1531964376000, "test"),
        WalletHistoryItem(6, 60.0, 1531964376000, "test")
    )
    return WalletDetail(list, "")
}

fun mockCommentsInfo(): CommentsInfo {
    // The second tag field is a string, so a value such as "999+" is kept exactly as written, not
    // computed.
    val tags = listOf(
        CommentTag(1, "5", "干净"),
        CommentTag(2, "6", "服务态度好"),
        CommentTag(3, "999+", "便宜"),
        CommentTag(4, "99", "有趣"),
        CommentTag(5, "15", "一般吧")
    )
    // The five comments have first arguments 4, 3, 2, 1, 5, and the sixth argument is empty for
    // the last two.
    val comments = listOf(
        Comment(
            4,
            "干净",
            1,
            "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
            1531964376000,
            "谢谢",
            1,
            "hehehe",
            1,
            1
        ),
        Comment(
            3,
            "服务态度好",
            1,
            "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
            1531964376000,
            "谢谢",
            1,
            "hehehe",
            1,
            1
        ),
        Comment(
            2,
            "一般吧",
            1,
            "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
            1531964376000,
            "谢谢",
            1,
            "hehehe",
            1,
            1
        ),
        Comment(
            1,
            "有趣",
            1,
            "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
            1531964376000,
            "",
            1,
            "hehehe",
            1,
            1
        ),
        Comment(
            5,
            "便宜",
            1,
            "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
            1531964376000,
            "",
            1,
            "hehehe",
            1,
            1
        )
    ).toList()
    // The values 122, "good" and 4.5f are fixed literals, not derived from the five comments or
    // the tag values.
    return CommentsInfo(122, "good", 4.5f, comments, tags.toList())
}

/**
 * The defaults give user id 1 and forMobile false; the follow-list builders pass random ids, so
 * their users differ only in id.
 */
fun mockUser(forMobile: Boolean = false, userId: Int = 1): User {
    return User(
        userId,
        "QQQ", 2, "在线",
        2, 3, "test", "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
        forMobile, false, false
    )
}

fun mockGameList(): List<GameInfo> {
    val ret = ArrayList<GameInfo>()
    ret.add(
        GameInfo(
            1,
            "荒野行动",
            "",
            "",
            "http://p19.qhimg.com/dr/105_105_/t010954127c2d78d3a9.png"
        )
    )
    ret.add(
        GameInfo(
            2,
            "终结者",
            "",
            "",
            "http://p18.qhimg.com/dr/105_105_/t01673fcff02d2c6fb3.png"
        )
    )
    ret.add(
        GameInfo(
            3,
            "绝地求生",
            "",
            "",
            "http://p3.qhimg.com/t01c32d020cbd9ab0bd.png"
        )
    )
    ret.add(
        GameInfo(
            4,
            "王者荣耀",
            "",
            "",
            "http://p4.qhimg.com/t019724ed8cd6a3cf3b.png"
        )
    )
    ret.add(
        GameInfo(
            5,
            "阴阳师",
            "",
            "",
            "http://p18.qhimg.com/dr/105_105_/t0186f8a9ab5e6a6eaa.png"
        )
    )
    ret.add(
        GameInfo(
            6,
            "英雄联盟",
            "",
            "",
            "http://p15.qhimg.com/dr/105_105_/t01e682d88c3ce10390.png"
        )
    )
    return ret
}

/**
 * Returns a random element of the list, or null when the list is empty.
 */
fun <E> List<E>.randomElement(): E? {
    // The guard matters because nextInt needs a positive bound; nextInt(size) returns 0 to size -
    // 1, so a list of 4 gives indices 0 to 3.
    if (size > 0) {
        return get(Random().nextInt(size))
    }
    return null
}

/**
 * Ignores gameId and sort and returns the 1000 integers 0 to 999 in ascending order.
 */
fun mockIntegerRange(gameId: Int, sort: String): List<Int> {
    val ret = ArrayList<Int>()
    for (i in 0..999) {
        ret.add(i)
    }
    return ret.toList()
}

/**
 * Builds one BuddyInfo per element of idList, in the same order and keeping duplicates; an empty
 * idList yields an empty list. The gameId parameter is unused.
 */
fun mockBuddyList(gameId: Int, idList: List<Int>): List<BuddyInfo> {
    val avatarList = listOf(
        "http://a3.topitme.com/c/02/99/1127968734f879902cl.jpg",
        "http://img2.imgtn.bdimg.com/it/u=1340596305,924548879&fm=27&gp=0.jpg",
        "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3047634901,566892634&fm=27&gp=0.jpg",
        "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2654636,1775427741&fm=27&gp=0.jpg",
        "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1585034178,3860171849&fm=27&gp=0.jpg"
    )
    val statusIdList = listOf(2, 3, 1, 0)
    val nicknameList = listOf("QQQ", "解放大官人", "迷弟", "杀手凌凌漆", "神经病有所好转QQQ")
    val ret = ArrayList<BuddyInfo>()
    for (i in idList) {
        // The !! cannot fail because every list here is a non-empty literal, and randomElement
        // returns null only for an empty list. statusIdList holds only 0 to 3, so the else branch
        // below is reached only for 3.
        val statusId = statusIdList.randomElement()!!
        // Status text shown for each status id
        val status = when (statusId) {
            0 -> "秒接"
            1 -> "忙碌"
            2 -> "在线"
            else -> "离线"
        }
        // Nickname and avatar are drawn independently, giving 5 x 5 combinations, so the same id
        // can get different values on each call.
        val nickname = nicknameList.randomElement()!!
        val avatar = avatarList.randomElement()!!
        // Apart from the id, the status pair, the nickname and the avatar, every field is a
        // constant shared by all entries.
        ret.add(
            BuddyInfo(
                i,
                0,
                statusId,
                1,
                0,
                21,
                3,
                0.01,
                status,
                nickname,
                avatar,
                "<50km",
                "",
                "",
                null,
                null
            )
        )
    }
    return ret
}
