package com.netease.nrtc.engine.rawapi;

import android.content.Context;
import android.opengl.EGLContext;

import com.netease.nrtc.preference.PreferenceStore;
import com.netease.nrtc.base.PermissionChecker;
import com.netease.nrtc.engine.impl.RtcEngineImpl;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.render.IVideoRender;

import java.util.List;

/**
 * 该类提供基本的实时通信功能。
 */
public abstract class IRtcEngine {

    public static void initCompat(Context context) {
        PreferenceStore.init(context, "");
    }

    public static List<String> checkPermission(Context context) {
        return PermissionChecker.checkPermission(context);
    }

    /**
     * 创建一个 IRtcEngine 实例
     *
     * @param context   上下文
     * @param appKey    通讯密钥
     * @param appSecret 安全密钥
     * @param config    初始化配置
     * @param handler   事件回调处理器
     * @return IRtcEngine 对象
     */
    public static IRtcEngine create(
            Context context,
            String appKey,
            String appSecret,
            EngineConfig config,
            IRtcEventHandler handler) throws Exception {
        return new RtcEngineImpl(context, appKey, appSecret, config, handler);
    }

    /**
     * 获取网易实时音视频sdk版本号字符串
     */
    public static String versionName() {
        return "4.8.0";
    }

    /**
     * 获取整形的版本号
     */
    public static int versionCode() {
        return 2701;
    }

    /**
     * 构建代码所在分支
     */
    public static String buildBranch() {
        return "HEAD";
    }

    /**
     * 构建日期
     */
    public static String buildDate() {
        return "";
    }

    /**
     * 构建机名称
     */
    public static String buildHost() {
        return "";
    }

    /**
     * 构建代码版本
     */
    public static String buildRevision() {
        return "fefaab3";
    }

    /**
     * 构建类型
     */
    public static String buildType() {
        return "release";
    }

    /**
     * 服务器环境
     */
    public static String serverEnv() {
        return "";
    }

    /**
     * 设置 SDK 本地配置参数
     *
     * @param parameters 本地配置参数
     */
    public abstract void setParameters(RtcParameters parameters) throws IllegalArgumentException;

    /**
     * 获取SDK的本地配置参数
     *
     * @param parameters 配置参数key
     * @return 配置参数value
     */
    public abstract RtcParameters getParameters(RtcParameters parameters);

    /**
     * 销毁 RtcEngine 实例
     */
    public abstract int dispose() throws IllegalStateException;

    /**
     * 客户端角色请求
     *
     * @param role 角色类型
     */
    public abstract int setRole(int role);

    /**
     * 当前客户端角色
     *
     * @return 角色类型
     */
    public abstract int getRole();

    /**
     * 请求加入通道
     *
     * @param config 加入通道配置
     * @param uid    本地用户的uid
     */
    public abstract int joinChannel(RtcConfig config, long uid) throws IllegalArgumentException;

    /**
     * 请求离开通道
     */
    public abstract int leaveChannel();

    /**
     * 开启视频发送(需要本地用户采集)
     */
    public abstract int enableVideo();

    /**
     * 关闭视频发送(视频数据停止采集)
     */
    public abstract int disableVideo();

    /**
     * 启动视频预览
     */
    public abstract int startVideoPreview();

    /**
     * 停止视频预览
     */
    public abstract int stopVideoPreview();

    /**
     * 请求发布音视频(将视频数据推送到服务端给其他用户观看)
     */
    public abstract int publishVideo();

    /**
     * 请求停发音视频(停止视频数据推送到服务端给其他用户观看)
     */
    public abstract int unpublishVideo();

    /**
     * 开/关本地音频采集和发送
     *
     * @param mute true-mute麦克风，false-unmute麦克风
     */
    public abstract int muteLocalAudioStream(boolean mute);

    /**
     * 开启/关闭麦克风
     *
     * @param mute true-mute麦克风，false-unmute麦克风
     */
    public abstract int setMicrophoneMute(boolean mute);

    /**
     * 是否关闭麦克风
     */
    public abstract boolean isMicrophoneMute();

    /**
     * 开/关本地视频采集和发送
     */
    public abstract int muteLocalVideoStream(boolean mute);

    /**
     * 开启/关闭对远端视频流接收
     *
     * @param uid  远端视频用户id
     * @param mute true-mute远端用户，false-unmute远端用户
     */
    public abstract int muteRemoteVideoStream(long uid, boolean mute);

    /**
     * 开/关对远端音频流接收
     *
     * @param uid  远端音频用户id
     * @param mute true-mute远端用户，false-unmute远端用户
     */
    public abstract int muteRemoteAudioStream(long uid, boolean mute);

    /**
     * 是否本地语音下麦
     *
     * @return true - 是
     */
    public abstract boolean localAudioStreamMuted();

    /**
     * 是否对方语音下麦
     *
     * @param uid 对方用户 ID
     * @return true - 对方已经下麦
     */
    public abstract boolean remoteAudioStreamMuted(long uid);

    /**
     * 是否本地视频下麦
     *
     * @return true - 已经下麦
     */
    public abstract boolean localVideoStreamMuted();

    /**
     * 是否对方视频下麦
     *
     * @param uid 对方用户 ID
     * @return true - 对方已经下麦
     */
    public abstract boolean remoteVideoStreamMuted(long uid);

    /**
     * 对rtc的视频频帧进行截图
     *
     * @param uid 需要截图的视频的uid
     */
    public abstract int takeSnapshot(long uid);

    /**
     * 请求订阅全部音频流
     */
    public abstract int subscribeActiveAudio();

    /**
     * 请求停止订阅全部音频流
     */
    public abstract int unsubscribeActiveAudio();

    /**
     * 订阅视频流
     *
     * @param uid        对方用户id
     * @param streamType 流类型
     */
    public abstract int subscribeVideo(long uid, int streamType);

    /**
     * 取消对指定用户的视频流订阅
     *
     * @param uid 对方用户id
     */
    public abstract int unsubscribeVideo(long uid);

    /**
     * 设置主画面用户
     *
     * @param uid     用户id
     * @param handler 房间服务回调
     */
    public abstract void setAsMainArea(long uid, IRtcRoomServerHandler handler);

    /**
     * 是否自动订阅远端音频流
     */
    public abstract boolean isAutoSubscribeAudio();

    /**
     * 是否自动订阅远端视频流
     */
    public abstract boolean isAutoSubscribeVideo();

    /**
     * 是否自动发布本地视频流
     */
    public abstract boolean isAutoPublishVideo();

    /**
     * 设置是否自动发布音视频流
     *
     * @param autoPublishAudio 是否自动发布音频流
     * @param autoPublishVideo 是否自动发布视频流
     */

    public abstract int setAutoPublish(boolean autoPublishAudio, boolean autoPublishVideo);

    /**
     * 设置是否用双流模式（大小分辨率各一路）
     *
     * @param localVideoSimulcastModel 双流模式
     */
    public abstract int setLocalVideoSimulcastModel(int localVideoSimulcastModel);

    /**
     * 设置视频质量策略
     *
     * @param strategy 视频质量策略
     */
    public abstract int setVideoQualityStrategy(int strategy);

    /**
     * 设置视频采集器
     *
     * @param capturer 视频采集器
     */
    public abstract int setupVideoCapturer(IVideoCapturer capturer);

    /**
     * 设置本地视频渲染器
     *
     * @param render      渲染器
     * @param scalingType 缩放模式
     * @param mirror      是否镜像
     */
    public abstract int setupLocalVideoRenderer(IVideoRender render, int scalingType, boolean mirror);

    /**
     * 设置远端视频渲染器
     *
     * @param render      渲染器
     * @param uid         远端用户 uid
     * @param scalingType 缩放模式
     * @param mirror      是否镜像
     */
    public abstract int setupRemoteVideoRenderer(IVideoRender render, long uid, int scalingType,
                                                 boolean mirror);

    /**
     * 停止录音
     */
    public abstract int stopAudioRecording();

    /**
     * 开始播放采集的音频
     */
    public abstract int startPlayCapturedAudio();

    /**
     * 停止播放采集的音频
     */
    public abstract int stopPlayCapturedAudio();

    /**
     * 设置采集音频的播放音量
     *
     * @param volume 音量
     */
    public abstract int setPlayCapturedAudioVolume(float volume);

    /**
     * 设置默认扬声器是否开启
     */
    public abstract int setSpeakerphoneOn(boolean bSpeakerphoneOn);

    /**
     * @return 默认扬声器是否开启
     */
    public abstract boolean isSpeakerphoneOn();

    /**
     * 选择音频设备
     *
     * @param device 设备种类
     */
    public abstract void selectAudioDevice(int device);

    public abstract int startAVRecording(long uid);

    public abstract int stopAVRecording(long uid);

    /**
     * 更新共享的 EGLContext
     *
     * @param eglContext 当前的 eglContext
     */
    public abstract int updateSharedEGLContext(javax.microedition.khronos.egl.EGLContext eglContext);

    /**
     * 开启外部音频数据源
     *
     * @param enable 是否开启外部音频数据源
     */
    public abstract int setExternalAudioSource(boolean enable);

    /**
     * 传递外部音频数据
     *
     * @param data       PCM 原始字节流数据
     * @param dataLength PCM 原始字节流长度
     * @param sampleRate 字节流采样率
     * @param channel    字节流声道数
     */
    public abstract int pushExternalAudioData(byte[] data, int dataLength, final int sampleRate,
                                              int channel, final int bitDepth, boolean isVadStart)
            throws NullPointerException, IllegalArgumentException;

    /**
     * 设置外部混音流
     *
     * @param enable   是否开启
     * @param playback 是否本地播放
     * @param send     是否发送
     */
    public abstract int setExternalAudioMixingStream(boolean enable, boolean playback, boolean send);

    /**
     * 传递外部混音数据
     *
     * @param data       PCM 数据
     * @param length     数据长度
     * @param sampleRate 采样率
     * @param channel    声道数
     */
    public abstract int pushExternalAudioMixingStream(byte[] data, int length, int sampleRate,
                                                      int channel);

    /**
     * 启动音频采样
     *
     * @param targetSampleRate 采样率
     */
    public abstract int startAudioRecording(int targetSampleRate);

    /**
     * 设置频道模式
     *
     * @param channelProfile 频道类型
     */
    public abstract int setChannelProfile(int channelProfile);

    public abstract int startAudioRecording();

    public abstract void preloadAudioEffect(int soundId, String filePath);

    public abstract int playAudioEffect(int soundId, int cycle, boolean loopback, float volume);

    public abstract int stopPlayAudioEffect(int soundId);

    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace,
                                         int cycle, float startPosition);

    public abstract int stopAudioMixing();

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int seekAudioMixing(long position);

    public abstract int setAudioMixingPlaybackVolume(float volume);

    public abstract int setAudioMixingSendVolume(float volume);

    public abstract int updateSharedEGLContext(EGLContext context);
}
