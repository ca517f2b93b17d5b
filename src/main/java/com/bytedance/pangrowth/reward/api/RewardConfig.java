/*
 * Top-level settings object. It holds the app id, debug flag, site id, and flags for DpSDK and
 * micro-game setup. It also holds nested RedConfig, VideoConfig, WXAuthConfig, AdConfig and
 * AppLogConfig values plus an ad video event callback. Builder collects the values and build()
 * copies them into a new RewardConfig whose constructor is private. Once built, only the red
 * config, ad config and debug flag can be replaced through setters. Defaults come from the Builder
 * constructor: DpSDK and micro-game setup on, an empty AppLogConfig, and null or false for the
 * rest.
 */
package com.bytedance.pangrowth.reward.api;

import com.alralin.nounsdk.ad.impl.AbsExcitingAdEventCallback;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;

public class RewardConfig {

    private String appId;

    private boolean debug;

    private AbsExcitingAdEventCallback adVideoEventCallback;

    /**
     * 是否初始化DpSDK
     */
    private boolean initDpSDK;

    /**
     * 是否初始化微小场景
     */
    private boolean initMicroGame;

    /**
     * 应用的siteId
     */
    private String siteId;

    /**
     * 是否初始化applog
     */
    private boolean initApplog;

    /**
     * Applog配置
     */
    private AppLogConfig applogConfig;

    /**
     * 已废弃，请勿使用
     */
    private String mockSessionId;



    /**
     * RewardSDK的红包相关配置
     */
    private RedConfig mRedConfig;

    /**
     * video相关配置
     */
    private VideoConfig videoConfig;

    /**
     * 微信授权配置
     */
    private WXAuthConfig wxAuthConfig;

    /**
     * 广告相关配置
     */
    private AdConfig adConfig;

    /**
     * Private so that only Builder.build() creates instances.
     */
    private RewardConfig () {
    }

    public String getSiteId () {
        return siteId;
    }

    public VideoConfig getVideoConfig () {
        return videoConfig;
    }

    public RedConfig getRedConfig() {
        return mRedConfig;
    }

    /**
     * Replaces the RedConfig after build. getRedConfig returns null if neither this nor
     * Builder.redConfig supplied one.
     */
    public void setRedConfig(RedConfig redConfig) {
        mRedConfig = redConfig;
    }

    public String getMockSessionId() {
        return mockSessionId;
    }

    public WXAuthConfig getWXAuthConfig() {
        return wxAuthConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Replaces the AdConfig after build. Without this or Builder.adConfig, getAdConfig returns
     * null.
     */
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public boolean isInitDpSDK () {
        return initDpSDK;
    }

    public boolean isInitMicroGame () {
        return initMicroGame;
    }

    public boolean isInitApplog() {
        return initApplog;
    }

    /**
     * Null unless Builder.adVideoEventCallback was called with a callback.
     */
    public AbsExcitingAdEventCallback getAdVideoEventCallback () {
        return adVideoEventCallback;
    }

    public String getAppId () {
        return appId;
    }

    public boolean isDebug () {
        return debug;
    }

    /**
     * The debug flag stays writable after build, unlike appId, siteId and the init flags.
     */
    public void setDebug (boolean debug) {
        this.debug = debug;
    }

    public AppLogConfig getApplogConfig() {
        return applogConfig;
    }

    public static class Builder {

        private String appId;

        private boolean debug;


        /**
         * 是否初始化DpSDK
         */
        private boolean initDpSDK;

        /**
         * 是否初始化微小场景
         */
        private boolean initMicroGame;

        /**
         * 广告相关配置
         */
        private AdConfig adConfig;

        // video相关配置
        private VideoConfig videoConfig;

        // 红包功能配置
        private RedConfig redConfig;
        
        /**
         * Applog配置
         */
        private AppLogConfig applogConfig;

        private String mockSessionId;

        private String siteId;

        /**
         * 微信授权配置
         */
        private WXAuthConfig wxAuthConfig;

        private AbsExcitingAdEventCallback adVideoEventCallback;

        /**
         * initDpSDK and initMicroGame start true, so a caller must pass false to turn either off.
         * applogConfig starts as an anonymous AppLogConfig overriding nothing, so getApplogConfig
         * is non-null unless applogConfig(null) is passed.
         */
        public Builder () {
            initDpSDK = true;
            initMicroGame = true;
            applogConfig = new AppLogConfig() {
            };
        }


        /**
         * @param siteId 应用的siteId
         */
        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        /**
         * 支持微信授权
         *
         * @param wxAuthConfig 微信授权配置
         */
        public Builder wxAuthConfig (WXAuthConfig wxAuthConfig) {
            this.wxAuthConfig = wxAuthConfig;
            return this;
        }

        public Builder videoConfig(VideoConfig videoConfig) {
            this.videoConfig = videoConfig;
            return this;
        }

        /**
         * 通用红包配置
         *
         * @param redConfig 通用红包配置
         */
        public Builder redConfig(RedConfig redConfig) {
            this.redConfig = redConfig;
            return this;
        }


        /**
         * 此方法已废弃，请勿使用
         */
        @Deprecated
        public Builder mockSessionId(String sessionId){
            this.mockSessionId = sessionId;
            return this;
        }

        /**
         * 是否初始化DpSDK
         *
         * @param initDpSDK 是否初始化DpSDK
         */
        public Builder initDpSDK(boolean initDpSDK) {
            this.initDpSDK = initDpSDK;
            return this;
        }

        /**
         * 是否初始化微小场景
         *
         * @param initMicroGame 是否初始化微小场景
         */
        public Builder initMicroGame(boolean initMicroGame) {
            this.initMicroGame = initMicroGame;
            return this;
        }

        /**
         * 广告视频事件回调
         *
         * @param callback 广告视频事件回调
         */
        public Builder adVideoEventCallback(AbsExcitingAdEventCallback callback) {
            this.adVideoEventCallback = callback;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Applog配置
         *
         * @param config Applog配置
         */
        public Builder applogConfig(AppLogConfig config) {
            this.applogConfig = config;
            return this;
        }

        /**
         * 广告相关配置
         */
        public Builder adConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        /**
         * Copies all twelve builder fields into a new RewardConfig on each call. Nested configs
         * are shared by reference, so a RedConfig passed once is the same object in every config
         * built from this builder. setRedConfig on one built config leaves the others untouched.
         */
        public RewardConfig build() {
            RewardConfig rewardConfig = new RewardConfig();
            rewardConfig.debug = this.debug;
            rewardConfig.appId = this.appId;
            rewardConfig.adVideoEventCallback = this.adVideoEventCallback;
            rewardConfig.initDpSDK = this.initDpSDK;
            rewardConfig.initMicroGame = this.initMicroGame;
            rewardConfig.mockSessionId = this.mockSessionId;
            rewardConfig.mRedConfig = this.redConfig;
            rewardConfig.videoConfig = this.videoConfig;
            rewardConfig.wxAuthConfig = this.wxAuthConfig;
            rewardConfig.siteId = this.siteId;
            rewardConfig.applogConfig = this.applogConfig;
            rewardConfig.adConfig = this.adConfig;
            return rewardConfig;
        }
    }

    @Override
    public String toString() {
        // The label reads "AlralinConfig" and leaves out siteId, videoConfig, wxAuthConfig,
        // applogConfig and adConfig. RedConfig does not override toString, so mRedConfig prints as
        // a class name and hash. Unset strings print as null.
        return "AlralinConfig{" +
                "appId='" + appId + '\'' +
                ", debug=" + debug +
                ", adVideoEventCallback=" + adVideoEventCallback +
                ", initDpSDK=" + initDpSDK +
                ", initMicroGame=" + initMicroGame +
                ", mockSessionId='" + mockSessionId + '\'' +
                ", mRedConfig=" + mRedConfig +
                '}';
    }
}
