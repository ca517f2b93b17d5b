/*
 * Holds the two mediation flags and an optional IExtraAdConfig. Builder collects them, and build()
 * copies all three into a new AdConfig. The public constructor and a fresh Builder both give
 * false, false and null, so an unset option reads the same either way. There are no setters, so a
 * built AdConfig keeps its values.
 */
package com.bytedance.pangrowth.reward.api;

import com.bytedance.ug.sdk.luckycat.api.config.IExtraAdConfig;

/**
 * 一些广告配置
 */
public class AdConfig {
    private boolean isMediationSdk;

    private boolean useMediation;

    private IExtraAdConfig extraAdConfig;

    public AdConfig() {
        this.isMediationSdk = false;
        this.useMediation = false;
        this.extraAdConfig = null;
    }

    public boolean isMediationSdk() {
        return isMediationSdk;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public IExtraAdConfig getExtraAdConfig(){return extraAdConfig;}

    public static class Builder {
        /**
         * 是否是聚合SDK
         *
         * 默认 false
         */
        private boolean isMediationSdk;

        /**
         * 是否使用聚合广告 SDK
         *
         * 默认 false
         */
        private boolean useMediation;

        private IExtraAdConfig extraAdConfig;

        public Builder() {
            isMediationSdk = false;
            useMediation = false;
            extraAdConfig = null;
        }

        public Builder isMediationSdk(boolean isMediationSdk) {
            this.isMediationSdk = isMediationSdk;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder setExtraAdConfig(IExtraAdConfig extraAdConfig) {
            this.extraAdConfig = extraAdConfig;
            return this;
        }

        /**
         * Each call returns a new object, so one Builder can produce several configs. The
         * IExtraAdConfig reference is shared between them, not copied.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.isMediationSdk = this.isMediationSdk;
            config.useMediation = this.useMediation;
            config.extraAdConfig = this.extraAdConfig;
            return config;
        }
    }
}
