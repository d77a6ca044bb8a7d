package com.netease.easybuddy.ui.chatroom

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

val DEFAULT_CHANGV_LIST_CALLABLE = fun ():ArrayList<MicInfo> {
    val ret = ArrayList<MicInfo>()
    for(i in 0 until 8){
        ret.add(MicInfo(i))
    }
    return ret
}

fun ChatRoomMicManager.playMusic(p: Music){
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // Uses 0.5 when no volume has been set.
            val vol = musicVolume.value ?: 0.5F

            AVChatManager.getInstance().stopAudioMixing()
            // Pause after stopping, then try up to 10 starts 50 ms apart: at worst about 100 + 9 ×
            // 50 = 550 ms before giving up.
            delay(100)
            var ok = false
            for(i in 1 .. 10){
                ok = AVChatManager.getInstance().startAudioMixing(p.path, false, false, 1, vol)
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
            // musicStarting is cleared on success, on failure and on exception alike.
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
            val mi = fetchMicInfoAsync(info.key).await()
            // Local mic state is cleared when the seat now has another member (or none) or when
            // the fetched status is 0 or 3.
            if(info?.member?.uid != mi?.member?.uid || (mi?.status == 0) || (mi?.status == 3)){
                resetAllLocal()
                muteLocalAudio(true)
                micLinked.value = false
                micMuted.value = false
                myMic.value = null
            }else{
                if(mi?.status != info.status){
                    if(mi?.status == 2){
                        //需要重新link
                        linkMic(mi)
                    }else if(mi?.status == 1){
                        //需要重新mute
                        muteMic(mi)
                    }
                }else{
                    // Statuses match, so the fetched info is written back under its own key.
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

fun ChatRoomMicManager.createMicListCallback(p: String, callback: CompletableDeferred<MicInfo?>): RequestCallback<List<Entry<String, String>>>{
    return object: RequestCallback<List<Entry<String, String>>> {
        override fun onSuccess(param: List<Entry<String, String>>) {
            var ret: MicInfo? = null
            val infos = arrayListOf<MicInfo>()
            // The list is rebuilt from eight empty slots, so a seat missing from the reply
            // compares as changed and is reported as empty.
            for(i in 0 until 8){
                infos.add(MicInfo(i))
            }
            for(d in param){
                if(d.key == "mic_music"){
                    val m = loads(d.value, MicMusicConfig::class.java)
                    if(m != null){
                        mLocalMusicConfig = m
                    }

                }else if(d.key == "mic_countdown"){
                    val parsedV: List<MicCountdown>? = loadList(d.value, MicCountdown::class.java)
                    if(parsedV != null){
                        countDown = parsedV
                        aJudgeMicCountDown()
                    }
                }else if(d.key == "mic_hotlevel"){
                    val l: List<MicCharmConfig>? = loadList(d.value, MicCharmConfig::class.java)
                    if(l != null){
                        charms.clear()
                        // showCharm is true only if some level has a nonzero charm; a repeated
                        // level keeps the last one.
                        var flag = false
                        for(c in l){
                            charms.put(c.level, c)
                            if(c.charm != 0){
                                flag = true
                            }
                        }
                        showCharm.value = flag
                    }
                }else{
                    // Entries that fail to parse are skipped.
                    val i = loads(d.value, MicInfo::class.java) ?: continue
                    // An out-of-range index is not placed in the list but can still be returned
                    // when its key matches p.
                    if(i.index >= 0 && 8 > i.index){
                        infos[i.index] = i
                    }
                    if(d.key == p){
                        ret = i
                    }
                }
            }
            // Only slots that differ by equals are reported.
            for(i in 0 until 8){
                if(micChangvList[i] != infos[i]){
                    onMicInfoChanged(infos[i])
                }
            }
            // Completes with null when no entry's key equals p.
            callback.complete(ret)
        }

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
