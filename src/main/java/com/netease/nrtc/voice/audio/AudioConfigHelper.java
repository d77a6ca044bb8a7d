/*
 * Static helpers that pass audio processing switches and modes straight through to
 * AudioDeviceConfig and derive codec and encoder settings from the compat config and
 * DeviceProfile. When the compat config forces a codec, both codec-preference methods return its
 * index. Otherwise they return a fixed integer chosen by the singleCodec flag and by whether the
 * profile is 1. createEncoderConfig gets an AudioEncoderConfig from one of its factories, then
 * writes frame duration, FEC, DTX and a profile-based complexity onto it, and
 * EngineSettings.forceLowComplexity can override that complexity.
 */
package com.netease.nrtc.voice.audio;

import com.netease.nrtc.compat.CompatConfig;
import com.netease.nrtc.compat.CompatKeys;
import com.netease.nrtc.engine.impl.EngineSettings;
import com.netease.nrtc.engine.rawapi.RtcAudioCodec;
import com.netease.nrtc.utility.DeviceProfile;
import com.netease.nrtc.voice.device.AudioDeviceConfig;
import com.netease.nrtc.voice.encoder.AudioEncoderConfig;

public class AudioConfigHelper {
    public static final int[] EMPTY = {};
    public static final int[] CHANNEL_COUNTS = {1, 2};

    /**
     * The Built-in getters and setters here and the plain Aec/Agc/Ns ones below each call a
     * different AudioDeviceConfig method unchanged, so the two groups are separate switches kept
     * in AudioDeviceConfig.
     */
    public static boolean isBuiltInAecEnabled() {
        return AudioDeviceConfig.isBuiltInAecEnabled();
    }

    public static boolean isBuiltInAgcEnabled() {
        return AudioDeviceConfig.isBuiltInAgcEnabled();
    }

    public static boolean isBuiltInNsEnabled() {
        return AudioDeviceConfig.isBuiltInNsEnabled();
    }

    public static void setBuiltInAecEnabled(boolean enabled) {
        AudioDeviceConfig.setBuiltInAecEnabled(enabled);
    }

    public static void setBuiltInAgcEnabled(boolean enabled) {
        AudioDeviceConfig.setBuiltInAgcEnabled(enabled);
    }

    public static void setBuiltInNsEnabled(boolean enabled) {
        AudioDeviceConfig.setBuiltInNsEnabled(enabled);
    }

    public static boolean isAecEnabled() {
        return AudioDeviceConfig.isAecEnabled();
    }

    public static boolean isAgcEnabled() {
        return AudioDeviceConfig.isAgcEnabled();
    }

    public static boolean isNsEnabled() {
        return AudioDeviceConfig.isNsEnabled();
    }

    public static void setAecEnabled(boolean enabled) {
        AudioDeviceConfig.setAecEnabled(enabled);
    }

    public static void setAgcEnabled(boolean enabled) {
        AudioDeviceConfig.setAgcEnabled(enabled);
    }

    public static void setNsEnabled(boolean enabled) {
        AudioDeviceConfig.setNsEnabled(enabled);
    }

    public static void setHighPassFilterEnabled(boolean enabled) {
        AudioDeviceConfig.setHighPassFilterEnabled(enabled);
    }

    public static void setAecMode(int mode) {
        AudioDeviceConfig.setAecMode(mode);
    }

    public static void setNsMode(int mode) {
        AudioDeviceConfig.setNsMode(mode);
    }

    /**
     * Without a compat override the result depends only on singleCodec and on whether
     * DeviceProfile.getProfile() is 1. With singleCodec it is 4 for any other profile and 5 for
     * profile 1; without it, the parsed integers 4532 and 5432 respectively.
     */
    public static int getCodecPreference(boolean singleCodec) {
        // A codec forced by the compat config takes precedence.
        if (CompatConfig.has(CompatKeys.AUDIO_CODEC)) {
            return RtcAudioCodec.codecIndex((String) CompatConfig.get(CompatKeys.AUDIO_CODEC));
        }
        if (singleCodec) {
            if (DeviceProfile.getProfile() != 1) {
                return 4;
            }
            return 5;
        }
        if (DeviceProfile.getProfile() != 1) {
            return Integer.parseInt("4532");
        }
        return Integer.parseInt("5432");
    }

    /**
     * Same steps as getCodecPreference except in the multi-codec case, where both profile branches
     * parse "4532", so profile 1 yields 4532 here rather than 5432.
     */
    public static int getCompatibleCodecPreference(boolean singleCodec) {
        // A codec forced by the compat config takes precedence.
        if (CompatConfig.has(CompatKeys.AUDIO_CODEC)) {
            return RtcAudioCodec.codecIndex((String) CompatConfig.get(CompatKeys.AUDIO_CODEC));
        }
        if (singleCodec) {
            if (DeviceProfile.getProfile() != 1) {
                return 4;
            }
            return 5;
        }
        if (DeviceProfile.getProfile() != 1) {
            return Integer.parseInt("4532");
        }
        return Integer.parseInt("4532");
    }

    /**
     * A positive bitrate selects the explicit-bitrate factory and zero or negative selects the
     * default-bitrate one. If the chosen factory returns null, the config returned by fallback()
     * is used and receives the fields set below.
     */
    public static AudioEncoderConfig createEncoderConfig(int codec, int bitrate, int frameDuration, boolean stereo, boolean highQuality, boolean fec, boolean dtx) {
        AudioEncoderConfig config;
        if (bitrate > 0) {
            config = AudioEncoderConfig.withBitrate(codec, bitrate, stereo, highQuality);
        } else {
            config = AudioEncoderConfig.withDefaultBitrate(codec, stereo, highQuality);
        }
        if (config == null) {
            config = AudioEncoderConfig.fallback();
        }
        config.frameDuration = frameDuration;
        config.fec = fec;
        config.dtx = dtx;
        // Complexity trace: profile 1 gives 0, profile 2 gives 3, and any other profile gives 5,
        // e.g. profile 3 gives 5.
        int profile = DeviceProfile.getProfile();
        if (profile != 1) {
            if (profile != 2) {
                config.complexity = 5;
            } else {
                config.complexity = 3;
            }
        } else {
            config.complexity = 0;
        }
        // Checked last, so the global low-complexity switch overrides every profile-based value.
        if (EngineSettings.forceLowComplexity) {
            config.complexity = 0;
        }
        return config;
    }
}
