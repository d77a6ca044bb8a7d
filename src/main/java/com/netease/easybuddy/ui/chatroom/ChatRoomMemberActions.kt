/*
 * Runs the member menu. show fetches the tapped member, works out what the current user may do
 * from both member types, and removes items that don't apply. When an item is chosen, it performs
 * the action and then calls back with an operation code. memberInfo converts the chat SDK member
 * into MemberInfo, and the view model also uses it when inviting to a mic.
 */
package com.netease.easybuddy.ui.chatroom

import com.netease.easybuddy.R
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.dialog.BottomMenuDialog
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.jsonDumps
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 点击房间成员后的操作菜单：送礼物、设为/取消管理员、踢出房间、拉黑、抱下麦。
 * 回调的操作码：5/6 设为/取消管理员，7 踢出，8 拉黑，101 送礼物。
 */
object ChatRoomMemberActions {
    const val OP_ADMIN_ADD = 5
    const val OP_ADMIN_REMOVE = 6
    const val OP_KICK = 7
    const val OP_BLACKLIST = 8
    const val OP_GIFT = 101

    /**
     * user_id and gender are read from the extension map as any Number and narrowed to Int. A
     * missing extension, a missing key or a non-number value gives 0.
     */
    fun memberInfo(member: ChatRoomMember) = MemberInfo(
        (member.extension?.get("user_id") as? Number)?.toInt() ?: 0,
        member.nick,
        member.avatar,
        member.account,
        (member.extension?.get("gender") as? Number)?.toInt() ?: 0
    )

    fun show(activity: BaseActivity, account: String?, micInfo: MicInfo?, callback: (op: Int, info: MemberInfo?) -> Unit) {
        // A null or empty account does nothing and shows no menu.
        if (account.isNullOrEmpty()) return
        GlobalScope.launch(Dispatchers.Main) {
            val member = try {
                ChatRoomManager.fetchMemberInfo(account)
            } catch (e: Exception) {
                activity.toast(e.message.toString())
                return@launch
            }
            // The member fetch suspends, so the activity may have begun finishing in the meantime;
            // in that case no menu is shown.
            if (activity.isFinishing) return@launch
            val info = memberInfo(member)
            val selfType = ChatRoomManager.selfMemberType()
            val isSelf = account == UserManager.currentUser()?.pigeonId
            // Managing needs a target who is not oneself and not the creator. The viewer must also
            // be the creator, or an admin viewing a non-admin. So an admin tapping another admin
            // gets no kick, blacklist or down-mic item.
            val canManage = !isSelf && member.memberType != MemberType.CREATOR &&
                    (selfType == MemberType.CREATOR || (selfType == MemberType.ADMIN && member.memberType != MemberType.ADMIN))
            // A mic passed in is used as it is. Otherwise the member's current mic is looked up,
            // and if there is none the down-mic item is removed.
            val mic = micInfo ?: ChatRoomMicManager.getMic(account)
            BottomMenuDialog.Builder(activity, R.menu.menu_chat_room_member).apply {
                if (isSelf) removeItem(R.id.memberGift)
                if (selfType != MemberType.CREATOR || isSelf || member.memberType == MemberType.ADMIN) removeItem(R.id.memberAdminAdd)
                if (selfType != MemberType.CREATOR || member.memberType != MemberType.ADMIN) removeItem(R.id.memberAdminRemove)
                if (!canManage) {
                    removeItem(R.id.memberKick)
                    removeItem(R.id.memberBlacklist)
                }
                if (!canManage || mic == null) removeItem(R.id.memberDownMic)
            }.setMenuItemSelectedListener { item ->
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // For each server action the callback follows the awaited call, so it runs
                        // only on success. A failure goes to the toast below and skips the
                        // callback. The gift item calls back at once.
                        when (item.itemId) {
                            R.id.memberGift -> callback(OP_GIFT, info)
                            R.id.memberAdminAdd -> {
                                ChatRoomManager.markAdmin(info, true)
                                callback(OP_ADMIN_ADD, info)
                            }
                            R.id.memberAdminRemove -> {
                                ChatRoomManager.markAdmin(info, false)
                                callback(OP_ADMIN_REMOVE, info)
                            }
                            R.id.memberKick -> {
                                ChatRoomManager.kickOut(info)
                                callback(OP_KICK, info)
                            }
                            R.id.memberBlacklist -> {
                                ChatRoomManager.markBlacklist(info, true)
                                callback(OP_BLACKLIST, info)
                            }
                            // Down-mic resends the member's mic entry under its own key with
                            // operation set to 404, and it has no callback.
                            R.id.memberDownMic -> mic?.let { ChatRoomMicManager.micQueue(it.key, jsonDumps(it.copy(operation = 404))).await() }
                        }
                    } catch (e: Exception) {
                        activity.toast(e.message.toString())
                    }
                }
            }.build().show()
        }
    }
}
