/*
 * Defines the failures the chat room code throws, all BizException subclasses with a default
 * message and a code that defaults to 0. Some take a code and a message, some also take a
 * Throwable, and the mic ones take only a code with a fixed message.
 */
package com.netease.easybuddy.ui.chatroom

/** 聊天室业务失败：code 为云信返回码（异常时为 0），message 可直接提示给用户 */
open class BizException(message: String? = null, val code: Int = 0) : Exception(message)

/**
 * These three have a fixed message and always carry code 0.
 */
class UserNotInitException : BizException("用户未登录")
class ChatRoomNotEnterException : BizException("还未进入房间")
class ExitAudioRoomException : BizException("退出语音房间失败")

class EnterChatRoomException(code: Int = 0, message: String = "进入房间失败") : BizException(message, code)

/**
 * The Throwable constructor keeps only the cause's message, which may be null, and uses code 0.
 * The Throwable itself is not attached as the cause.
 */
class JoinAudioRoomException(code: Int = 0, message: String? = "加入语音房间失败") : BizException(message, code) {
    constructor(cause: Throwable) : this(message = cause.message)
}

class KickOutException(code: Int = 0, message: String? = "踢出成员失败") : BizException(message, code) {
    constructor(cause: Throwable) : this(message = cause.message)
}

class FetchMemberInfoException(code: Int = 0, message: String? = "获取成员信息失败") : BizException(message, code) {
    constructor(cause: Throwable) : this(message = cause.message)
}

class FetchMemberListException(code: Int = 0, message: String? = "获取成员列表失败") : BizException(message, code) {
    constructor(cause: Throwable) : this(message = cause.message)
}

class MarkManagerException(code: Int = 0, message: String? = "设置管理员失败") : BizException(message, code) {
    constructor(cause: Throwable) : this(message = cause.message)
}

class MarkBlacklistException(code: Int = 0, message: String? = "设置黑名单失败") : BizException(message, code) {
    constructor(cause: Throwable) : this(message = cause.message)
}

class FetchMicQueueException(code: Int = 0) : BizException("获取麦序失败", code)
class UpdateMicQueueException(code: Int = 0) : BizException("操作麦位失败", code)
class UpdateMicMusicConfigException(code: Int = 0) : BizException("设置麦上音乐失败", code)
class UpdateMicCountdownException(code: Int = 0) : BizException("设置麦上倒计时失败", code)
class UpdateMicCharmException(code: Int = 0) : BizException("设置麦上魅力值失败", code)
