/*
 * Keeps eight voice-chat seats in step with a chat room's server-side queue, and drives the local
 * microphone and background-music mixing for the current user's own seat. Seat entries and three
 * config entries are read with fetchQueue and written with updateQueue. A full fetch rebuilds all
 * eight seats and passes each changed one to onMicInfoChanged, which publishes a fresh snapshot
 * and reacts when the user's own seat changed. roomId must be set by onEnterRoom before any queue
 * call. Without it, calls fail with ChatRoomNotEnterException, and reset clears it again.
 */
package com.netease.easybuddy.ui.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.im.model.GiftMsg
import com.netease.easybuddy.im.model.MemberInfo
import com.netease.easybuddy.im.model.MicCountdownItem
import com.netease.easybuddy.repository.MusicRepository
import com.netease.easybuddy.ui.my.UserManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.constant.MemberType
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import com.netease.easybuddy.im.model.MicCharmConfig
import com.netease.easybuddy.im.model.MicCountdown
import com.netease.easybuddy.im.model.MicInfo
import com.netease.easybuddy.im.model.MicMusicConfig
import com.netease.easybuddy.model.Music
import com.netease.easybuddy.util.Logging
import com.netease.easybuddy.util.jsonDumps as dumps
import com.netease.easybuddy.util.jsonLoadsList as loadList
import com.netease.easybuddy.util.jsonLoads as loads
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.util.Entry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds one entry per seat for indexes 0 through 7, which is the range every other loop and index
 * check in this code assumes.
 */
val DEFAULT_CHANGV_LIST_CALLABLE = fun ():ArrayList<MicInfo> {
    val ret = ArrayList<MicInfo>()
    for(i in 0 until 8){
        ret.add(MicInfo(i))
    }
    return ret
}

/** 麦位在聊天室队列里的 key */
val MicInfo.key: String
    get() = "mic_$index"

/**
 * 房间的 8 个麦位与自己的麦：麦位存在云信聊天室队列里（key 见 [key]，另有 mic_music、mic_countdown、
 * mic_hotlevel 三项配置），队列变化由 ChatRoomManager 转到这里；背景音乐混入自己的麦。
 */
object ChatRoomMicManager {
    // 麦位状态：0 空，1 闭麦，2 开麦，3 锁麦
    private const val STATUS_EMPTY = 0
    private const val STATUS_MUTED = 1
    private const val STATUS_LINKED = 2

    // 麦位操作：上麦、下麦；别人对自己麦位的操作：抱上麦、抱下麦、禁麦、解禁
    private const val OP_UP = 401
    private const val OP_DOWN = 402
    private const val OP_INVITE = 403
    private const val OP_KICK = 404
    private const val OP_MUTE = 203
    private const val OP_UNMUTE = 204

    /**
     * Looked up from NIMClient on every access rather than cached in a field.
     */
    private val chatRoomService: ChatRoomService
        get() = NIMClient.getService(ChatRoomService::class.java)
    /**
     * An empty value means the user is not in a room, so fetchMicInfoAsync and micQueue fail at
     * once without any network call.
     */
    private var roomId = ""

    /**
     * Fixed at eight slots and only ever changed in place by index; observers get copies through
     * micList instead of this list.
     */
    val micChangvList: ArrayList<MicInfo> = DEFAULT_CHANGV_LIST_CALLABLE()
    private val micList = MutableLiveData<List<MicInfo>>()

    /** 自己所在的麦，不在麦上时为 null */
    val micInfo = MutableLiveData<MicInfo?>()
    val micLinked = MutableLiveData<Boolean>()
    val micMuted = MutableLiveData<Boolean>()
    /**
     * True only while linkMic runs, because the finally block resets it even when linkMic throws.
     */
    val linkingFlag = AtomicBoolean(false)

    var mLocalMusicConfig: MicMusicConfig? = null
    var micCountdowns: List<MicCountdown> = emptyList()
    var scheduling = false
    var countdownListener = CountdownListener { }

    val charms = HashMap<Int, MicCharmConfig>()
    val showCharm = MutableLiveData<Boolean>()
    /** 麦位 -> 收到礼物累计的魅力值 */
    val micCharms = MutableLiveData<Map<Int, Int>>()
    /**
     * Only stored by muteSound; restore re-applies the mute to all remote audio when this is set.
     */
    private var soundMuted = false

    var musicRepository: MusicRepository? = null
    val music = MutableLiveData<Music>()
    val mixerInfo = MutableLiveData<Boolean>()
    val musicVolume = MutableLiveData<Float>()
    var showMusicWidget = false
    var musicStarting = false
    private var musicPaused = false

    fun interface CountdownListener {
        fun onCountdownUpdate(items: List<MicCountdownItem>)
    }

    fun getMicInfoLiveData(): LiveData<List<MicInfo>> = micList

    /** 麦上的成员，以聊天室成员的形式给在线列表用 */
    fun getMicMembers(): List<ChatRoomMember> = micChangvList.mapNotNull { mic ->
        mic.member?.let {
            // Seats without a member are dropped by mapNotNull, so three occupied seats give three
            // members.
            ChatRoomMember(roomId, it.pigeonId, MemberType.NORMAL).apply {
                nick = it.nickname
                avatar = it.avatar
            }
        }
    }

    /**
     * A null account returns null even if some seat has a null pigeonId, and only the first
     * matching seat is returned.
     */
    fun getMic(account: String?): MicInfo? = micChangvList.firstOrNull { account != null && it.member?.pigeonId == account }

    fun onEnterRoom(id: String) {
        // roomId is assigned before the refresh starts, because the fetch fails while roomId is
        // empty.
        roomId = id
        GlobalScope.launch(Dispatchers.Main) { refreshMicListCoroutine() }
    }

    /**
     * Meant for returning to the room: if the user still held a seat, it is checked against the
     * server; otherwise the whole seat list is fetched again.
     */
    fun restore() {
        if (soundMuted) {
            AVChatManager.getInstance().muteAllRemoteAudio(true)
        }
        val mine = micInfo.value
        if (mine != null) {
            reLinkMicIfNecessary(mine)
        } else {
            GlobalScope.launch(Dispatchers.Main) { refreshMicListCoroutine() }
        }
    }

    fun reset() {
        roomId = ""
        resetAllLocal()
        for (i in 0 until 8) micChangvList[i] = MicInfo(i)
        micList.value = micChangvList.toList()
        micInfo.value = null
        micLinked.value = false
        micMuted.value = false
        linkingFlag.set(false)
        mLocalMusicConfig = null
        micCountdowns = emptyList()
        scheduling = false
        charms.clear()
        showCharm.value = false
        micCharms.value = emptyMap()
        soundMuted = false
    }

    suspend fun fetchMicList() {
        // With an empty key, no seat entry is picked out as the result, so this call only
        // refreshes seats and configs.
        fetchMicInfoAsync("").await()
    }

    fun fetchMicInfoAsync(key: String): Deferred<MicInfo?> {
        val result = CompletableDeferred<MicInfo?>()
        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }
        chatRoomService.fetchQueue(roomId).setCallback(createMicListCallback(key, result))
        return result
    }

    fun micQueue(key: String, value: String?): Deferred<Boolean> {
        val result = CompletableDeferred<Boolean>()
        if (roomId.isEmpty()) {
            result.completeExceptionally(ChatRoomNotEnterException())
            return result
        }
        // A null value is written as an empty string, so the call always sends a value for the
        // key.
        chatRoomService.updateQueue(roomId, key, value ?: "").setCallback(UpdateMicQueueCallback(result))
        return result
    }

    private suspend fun updateMic(info: MicInfo): MicInfo {
        micQueue(info.key, dumps(info)).await()
        return info
    }

    /** 上麦（自己点空麦位，或被管理员抱上麦） */
    suspend fun linkMic(info: MicInfo, operation: Int = OP_UP): MicInfo {
        // The flag is cleared in finally, so a failed queue write or a missing user cannot leave
        // it set.
        linkingFlag.set(true)
        try {
            val me = UserManager.currentUser() ?: throw UserNotInitException()
            // A null pigeonId on the current user is stored as an empty string in the seat entry.
            val member = MemberInfo(me.id, me.nickname, me.avatar, me.pigeonId ?: "", me.gender)
            // The queue write happens first; if it throws, micInfo, micLinked and the mic mute are
            // left as they were.
            val linked = updateMic(MicInfo(info.index, STATUS_LINKED, member, operation))
            micInfo.value = linked
            micLinked.value = true
            setMicMuted(false)
            return linked
        } finally {
            linkingFlag.set(false)
        }
    }

    /** 下麦（自己下麦，或被管理员抱下麦） */
    suspend fun leaveMic(info: MicInfo, operation: Int = OP_DOWN): MicInfo {
        // Local teardown runs only after the server accepts the empty seat, so a failed write
        // leaves the user seated locally.
        val left = updateMic(MicInfo(info.index, STATUS_EMPTY, null, operation))
        resetAllLocal()
        muteLocalAudio(true)
        micInfo.value = null
        micLinked.value = false
        micMuted.value = false
        return left
    }

    suspend fun muteMic(info: MicInfo, operation: Int = 0): MicInfo {
        val muted = updateMic(MicInfo(info.index, STATUS_MUTED, info.member, operation))
        // The local microphone is muted only when the seat belongs to the current user, checked by
        // a non-null matching pigeonId.
        if (muted.member?.pigeonId != null && muted.member?.pigeonId == micInfo.value?.member?.pigeonId) muteLocalAudio(true)
        if (muted.member?.pigeonId == micInfo.value?.member?.pigeonId) micInfo.value = muted
        return muted
    }

    suspend fun unmuteMic(info: MicInfo, operation: Int = 0): MicInfo {
        val unmuted = updateMic(MicInfo(info.index, STATUS_LINKED, info.member, operation))
        // Mirrors muteMic: the local microphone opens only when the unmuted seat is the current
        // user's.
        if (unmuted.member?.pigeonId != null && unmuted.member?.pigeonId == micInfo.value?.member?.pigeonId) muteLocalAudio(false)
        if (unmuted.member?.pigeonId == micInfo.value?.member?.pigeonId) micInfo.value = unmuted
        return unmuted
    }

    fun setMicMuted(muted: Boolean) {
        micMuted.value = muted
        muteLocalAudio(muted)
    }

    fun muteLocalAudio(mute: Boolean) {
        AVChatManager.getInstance().setMicrophoneMute(mute)
    }

    fun muteSound(muted: Boolean) {
        soundMuted = muted
    }

    /** 被拉黑或踢出房间的用户移出麦序 */
    fun removeMic(account: String) {
        // Does nothing if the account holds no seat. Otherwise the seat is written back in the
        // single-argument MicInfo form that reset uses, and any failure is only logged.
        val mic = getMic(account) ?: return
        GlobalScope.launch(Dispatchers.Main) {
            try {
                updateMic(MicInfo(mic.index))
            } catch (e: Exception) {
                Logging.d(e.message.toString())
            }
        }
    }

    fun clearMicQueue() {
        for (i in 0 until 8) micChangvList[i] = MicInfo(i)
        micList.value = micChangvList.toList()
    }

    fun onMicInfo(info: MicInfo) {
        onMicInfoChanged(info)
    }

    fun onMicInfoChanged(info: MicInfo) {
        // Entries outside 0 to 7 are dropped before touching the list, so a bad index from the
        // queue cannot throw.
        if (info.index !in 0 until 8) return
        micChangvList[info.index] = info
        // A new snapshot is published before the own-seat checks, so observers see the change even
        // if no user is logged in.
        micList.value = micChangvList.toList()
        val self = UserManager.currentUser()?.pigeonId ?: return
        val mine = micInfo.value
        if (info.member?.pigeonId != self) {
            // 自己原来的麦位被清空（被拉黑、被踢）
            if (mine != null && mine.index == info.index) {
                resetAllLocal()
                muteLocalAudio(true)
                micInfo.value = null
                micLinked.value = false
                micMuted.value = false
            }
            return
        }
        // 别人对自己麦位的操作，各自只在麦位还没到操作后的状态时执行一次
        val ref = Ref.ObjectRef<MicInfo?>()
        // Each change gets its own Ref, shared only with whichever handler below matches.
        GlobalScope.launch(Dispatchers.Main) {
            when {
                // For example, an invite seen on a seat that is already linked matches no branch,
                // so a repeated queue event is ignored.
                info.operation == OP_INVITE && info.status == STATUS_EMPTY -> beInvited(ref, info)
                info.operation == OP_KICK && info.status != STATUS_EMPTY -> beKicked(ref, info)
                info.operation == OP_MUTE && info.status == STATUS_LINKED -> beMuted(ref, info)
                info.operation == OP_UNMUTE && info.status == STATUS_MUTED -> beUnMuted(ref, info)
            }
        }
    }

    fun onMicMusicConfig(config: MicMusicConfig) {
        mLocalMusicConfig = config
    }

    suspend fun updateMicMusicConfig(config: MicMusicConfig) {
        val result = CompletableDeferred<Boolean>()
        // Unlike micQueue, this writes even with an empty roomId. The local config changes only
        // after the server confirms the write.
        chatRoomService.updateQueue(roomId, "mic_music", dumps(config) ?: "")
            .setCallback(UpdateMicMusicConfigCallback(result))
        result.await()
        mLocalMusicConfig = config
    }

    fun onMicCountdowns(countdowns: List<MicCountdown>) {
        micCountdowns = countdowns
        aJudgeMicCountDown()
    }

    /** 有倒计时且还没在走时，开始每秒刷新 */
    fun aJudgeMicCountDown() {
        // The scheduling flag stops a second refresh loop from starting when new countdowns
        // arrive; reset clears it.
        if (scheduling || micCountdowns.isEmpty()) return
        scheduling = true
        GlobalScope.launch(Dispatchers.Main) { scheduleMicCountDownCoroutine() }
    }

    fun onMicCharmConfigs(configs: List<MicCharmConfig>) {
        // A copy is edited so the map currently held by micCharms is not changed in place.
        val values = HashMap(micCharms.value ?: emptyMap())
        var show = false
        for (c in configs) {
            // Entries are merged by seat index here, while a full queue fetch clears charms first.
            charms[c.micIndex] = c
            if (c.clearCharm != 0) values.remove(c.micIndex)
            if (c.showCharm != 0) show = true
        }
        showCharm.value = show
        micCharms.value = values
    }

    /** 麦上用户收到礼物，按礼物魅力系数累计该麦的魅力值 */
    fun handleGift(giftMsg: GiftMsg) {
        val values = HashMap(micCharms.value ?: emptyMap())
        // For example, a price of 10, a coefficient of 0.5 and 3 gifts give 15, added to each
        // receiver's seat.
        val charm = (giftMsg.gift.price * giftMsg.gift.charmCoefficient * giftMsg.giftCount).toInt()
        for (receiver in giftMsg.receivers) {
            // Receivers who hold no seat are skipped, so their share of charm is not recorded
            // anywhere.
            val mic = getMic(receiver.pigeonId) ?: continue
            values[mic.index] = (values[mic.index] ?: 0) + charm
        }
        // postValue hands the new map to the main thread later, unlike the direct assignments used
        // elsewhere.
        micCharms.postValue(values)
    }

    fun getCurrentMusic(): MutableLiveData<Music> = music

    fun isPlaying(): LiveData<Boolean> = mixerInfo

    fun setMusicVolume(volume: Float) {
        // The value is kept so that playMusic starts the next track at the same volume.
        musicVolume.value = volume
        audioMixingVolume(volume)
    }

    fun audioMixingVolume(volume: Float) {
        AVChatManager.getInstance().setAudioMixingVolume(volume)
    }

    fun setVoiceVolume(volume: Float) {
        AVChatManager.getInstance().setRecordVolume(volume)
    }

    fun togglePlayPause() {
        when {
            // Three states: playing pauses, paused resumes, and otherwise the current track starts
            // again from the beginning through playMusic.
            mixerInfo.value == true -> {
                AVChatManager.getInstance().pauseAudioMixing()
                musicPaused = true
                mixerInfo.value = false
            }
            musicPaused -> {
                AVChatManager.getInstance().resumeAudioMixing()
                musicPaused = false
                mixerInfo.value = true
            }
            else -> music.value?.let { playMusic(it) }
        }
    }

    fun stop() {
        resetAllLocal()
    }

    fun onMixingFinished() {
        // After a track ends, the next one from the repository is played, if any.
        mixerInfo.value = false
        music.value?.let { playNextMusic(it) }
    }

    /** 停止混音，清掉本地播放状态 */
    fun resetAllLocal() {
        // Shared teardown for leaving, losing a seat, stop and reset; it also clears the paused
        // flag, so togglePlayPause restarts the track instead of resuming it.
        AVChatManager.getInstance().stopAudioMixing()
        musicPaused = false
        musicStarting = false
        mixerInfo.value = false
    }
}

fun ChatRoomMicManager.playMusic(p: Music){
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // Defaults to 0.5 until setMusicVolume has been called.
            val vol = musicVolume.value ?: 0.5F

            // Any current mix is stopped and the code waits 100 ms before starting the new one.
            AVChatManager.getInstance().stopAudioMixing()
            delay(100)
            var ok = false
            // Up to ten attempts, with 50 ms after each failure, so a total failure waits 100 + 10
            // × 50 = 600 ms before logging.
            for(i in 1 .. 10){
                ok = AVChatManager.getInstance().startAudioMixing(p.filepath, false, false, 1, vol)
                if(ok){
                    break
                }
                delay(50)
            }

            if(ok){
                audioMixingVolume(vol)
                mixerInfo.value = true
                music.value = p
                showMusicWidget = false
            }else{
                Logging.e("play music failed!")
            }
            // Cleared on success, on failure and in the catch block alike.
            musicStarting = false
        }catch (e: Exception){
            musicStarting = false
            Logging.d(e.message.toString())
        }
    }
}

//试探播放下一个音乐
fun ChatRoomMicManager.playNextMusic(p: Music){
    GlobalScope.launch(Dispatchers.Main) {
        try{
            // Without a repository, or when getNextMusic returns null, playback simply stops.
            val mr = musicRepository ?: return@launch
            val next = mr.getNextMusic(p)
            if(next != null){
                playMusic(next)
            }
        }catch(e: Exception){
            Logging.d(e.message.toString())
        }
    }
}

//必要时重新链接麦位
fun ChatRoomMicManager.reLinkMicIfNecessary(info: MicInfo){
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // This fetch also rebuilds the whole seat list through createMicListCallback.
            val mi = fetchMicInfoAsync(info.key).await()
            // The seat is dropped locally if it now holds a different user, or none, or has status
            // 0 or 3; a null mi counts as a different user whenever info has a userId.
            if(info?.member?.userId != mi?.member?.userId || (mi?.status == 0) || (mi?.status == 3)){
                resetAllLocal()
                muteLocalAudio(true)
                micLinked.value = false
                micMuted.value = false
                micInfo.value = null
            }else{
                // When only the status differs, status 2 links the seat again and status 1 mutes
                // it again; other statuses do nothing.
                if(mi?.status != info.status){
                    if(mi?.status == 2){
                        //需要重新link
                        linkMic(mi)
                    }else if(mi?.status == 1){
                        //需要重新mute
                        muteMic(mi)
                    }
                }else{
                    // When nothing changed, the same entry is written back to the queue unchanged.
                    if(mi != null){
                        micQueue(mi.key, dumps(mi)).await()
                    }
                }
            }
        }catch (e: Exception){
            Logging.d(e.message.toString())
        }
    }
}

/**
 * Turns a queue fetch into a CompletableDeferred. On success it completes with the seat whose
 * queue key equals p, or null if no entry has that key.
 */
fun ChatRoomMicManager.createMicListCallback(p: String, callback: CompletableDeferred<MicInfo?>): RequestCallback<List<Entry<String, String>>>{
    return object: RequestCallback<List<Entry<String, String>>> {
        override fun onSuccess(param: List<Entry<String, String>>) {
            var ret: MicInfo? = null
            val infos = arrayListOf<MicInfo>()
            // The list starts as eight fresh seats, so any seat missing from the queue counts as
            // reset.
            for(i in 0 until 8){
                infos.add(MicInfo(i))
            }
            // The three config keys are handled by name. Every other key is parsed as a seat, and
            // entries that fail to parse are skipped.
            for(d in param){
                if(d.key == "mic_music"){
                    val m = loads(d.value, MicMusicConfig::class.java)
                    if(m != null){
                        mLocalMusicConfig = m
                    }

                }else if(d.key == "mic_countdown"){
                    val parsedV: List<MicCountdown>? = loadList(d.value, MicCountdown::class.java)
                    if(parsedV != null){
                        micCountdowns = parsedV
                        aJudgeMicCountDown()
                    }
                }else if(d.key == "mic_hotlevel"){
                    val l: List<MicCharmConfig>? = loadList(d.value, MicCharmConfig::class.java)
                    if(l != null){
                        // The full fetch replaces all charm configs, unlike onMicCharmConfigs,
                        // which merges them.
                        charms.clear()
                        var flag = false
                        for(c in l){
                            charms.put(c.micIndex, c)
                            if(c.showCharm != 0){
                                flag = true
                            }
                        }
                        showCharm.value = flag
                    }
                }else{
                    val i = loads(d.value, MicInfo::class.java) ?: continue
                    // A parsed seat with an index outside 0 to 7 is not stored, but it can still
                    // be returned when its key matches p.
                    if(i.index >= 0 && 8 > i.index){
                        infos[i.index] = i
                    }
                    if(d.key == p){
                        ret = i
                    }
                }
            }
            // Only slots that differ by equals are passed on, so an unchanged seat does not
            // re-trigger the own-seat handling.
            for(i in 0 until 8){
                if(micChangvList[i] != infos[i]){
                    onMicInfoChanged(infos[i])
                }
            }
            // Completed only after all changed seats are applied, so awaiting callers see the
            // updated list.
            callback.complete(ret)
        }

        /**
         * On failure the existing seat list is left untouched and the awaiting caller gets
         * FetchMicQueueException with the code.
         */
        override fun onFailed(p0: Int) {
            Logging.d("fetch queue failed: $p0")
            //这种场景下比较合理的处理方式？就是直接返回失败，不影响现有列表
            callback.completeExceptionally(FetchMicQueueException(p0))
        }

        override fun onException(p0: Throwable?) {
            Logging.d("fetch queue exception: ${p0?.message}")
            //这种场景下比较合理的处理方式？就是直接返回失败，不影响现有列表
            callback.completeExceptionally(FetchMicQueueException())
        }
    }
}
