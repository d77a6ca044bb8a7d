/*
 * Immutable engine settings, created only through the nested Builder because the constructor is
 * private. Builder setters return the builder for chaining. build copies the current values into a
 * new EngineConfig, so later builder changes do not affect configs already built.
 */
package com.netease.nrtc.engine.rawapi;

public class EngineConfig {
    public static class Builder {
        /**
         * Defaults when a setter is never called: osType 1, lowEnergy false and serverAddresses
         * null.
         */
        private int osType = 1;
        private boolean lowEnergy = false;
        private RtcServerAddresses serverAddresses;

        /**
         * 设置互动直播操作系统类型
         */
        public Builder osType(int osType) {
            this.osType = osType;
            return this;
        }

        /**
         * 设置互动直播客户端是否运行于节能模式
         */
        public Builder lowEnergy(boolean enable) {
            this.lowEnergy = enable;
            return this;
        }

        /**
         * 设置服务地址
         */
        public Builder serverAddresses(RtcServerAddresses addresses) {
            this.serverAddresses = addresses;
            return this;
        }

        public EngineConfig build() {
            EngineConfig c = new EngineConfig();
            c.osType = osType;
            c.lowEnergy = lowEnergy;
            // The addresses object is shared by reference, not copied.
            c.serverAddresses = serverAddresses;
            return c;
        }
    }

    private int osType;
    private boolean lowEnergy;
    private RtcServerAddresses serverAddresses;

    private EngineConfig() {

    }

    public int getOsType() {
        return osType;
    }

    public boolean isLowEnergy() {
        return lowEnergy;
    }

    public RtcServerAddresses getServerAddresses() {
        return serverAddresses;
    }
}
