/*
 * Gathers the red-packet settings: the business hooks, account service, red-packet and privacy
 * configs, image loader, push callback, UI and AppLog configs, and the two ad configs. The
 * constructor is private, so Builder is the only way to get an instance, and build() copies each
 * builder field into a fresh object. After build, only isNeedPrecreate and debugSettings can still
 * change, through their setters. Getters return the stored references as they are. Any reference
 * the builder left unset reads as null, except the three given defaults in the Builder
 * constructor.
 */
package com.bytedance.pangrowth.reward.api;

import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.IPrivacyConfig;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig;

import java.util.Map;

/**
 * 通用红包配置
 */
public class RedConfig {


    /**
     * Starts true here and in Builder, so a config reads true unless isNeedPrecreate(false) or
     * setNeedPrecreate(false) was called.
     */
    private boolean isNeedPrecreate = true;

    private AbsRedPackageFunc mCatFunction;
    private IAccountService mAccountService;
    private IRedPacketConfig mRedPacketConfig;
    private IPrivacyConfig mPrivacyConfig;
    private Map<String, Object> debugSettings;
    private ILuckyCatImageLoader mLuckyCatImageLoader;
    private IAppConfig mAppConfig;
    private AbsPushCallback mPushCallback;
    private ILuckyCatCommonAdConfig mLuckyCatCommonAdConfig;
    private UIConfig mUIConfig;
    private AppLogConfig mAppLogConfig;
    private ILuckyCatADConfig adConfig;

    /**
     * Private so that instances come only from Builder.build().
     */
    private RedConfig () {
    }

    public boolean isNeedPrecreate() {
        return isNeedPrecreate;
    }

    /**
     * @param isNeedPrecreate 是否预创建，默认为 true
     */
    public void setNeedPrecreate(boolean isNeedPrecreate) {
        this.isNeedPrecreate = isNeedPrecreate;
    }

    /**
     * Not null by default, because the builder starts with an empty AbsRedPackageFunc subclass. It
     * is null only if redPackageFunction(null) was passed.
     */
    public AbsRedPackageFunc getCatFunction() {
        return mCatFunction;
    }

    public ILuckyCatImageLoader getLuckyCatImageLoader() {
        return mLuckyCatImageLoader;
    }

    public ILuckyCatCommonAdConfig getLuckyCatCommonAdConfig() {
        return mLuckyCatCommonAdConfig;
    }

    public IAppConfig getAppConfig() {
        return mAppConfig;
    }

    public IAccountService getAccountService() {
        return mAccountService;
    }

    public IRedPacketConfig getRedPacketConfig() {
        return mRedPacketConfig;
    }

    public IPrivacyConfig getPrivacyConfig() {
        return mPrivacyConfig;
    }

    /**
     * The map is stored and returned by reference, so changes the caller makes after handing it
     * over show through this getter.
     */
    public Map<String, Object> getDebugSettings() {
        return debugSettings;
    }

    public void setDebugSettings(Map<String, Object> debugSettings) {
        this.debugSettings = debugSettings;
    }

    public AbsPushCallback getPushCallback() {
        return mPushCallback;
    }

    public AppLogConfig getAppLogConfig() {
        return mAppLogConfig;
    }

    public UIConfig getUIConfig() {
        return mUIConfig;
    }

    public ILuckyCatADConfig getAdConfig() {
        return adConfig;
    }

    public static class Builder {

        private boolean isNeedPrecreate = true;

        private AbsRedPackageFunc mCatFunction;
        private IAccountService mAccountService;
        private IRedPacketConfig mRedPacketConfig;
        private IPrivacyConfig mPrivacyConfig;
        private Map<String, Object> debugSettings;
        private ILuckyCatImageLoader mLuckyCatImageLoader;
        private IAppConfig mAppConfig;
        private AbsPushCallback mPushCallback;
        private ILuckyCatCommonAdConfig mLuckyCatCommonAdConfig;
        private UIConfig mUIConfig;
        private AppLogConfig mAppLogConfig;
        private ILuckyCatADConfig adConfig;

        /**
         * Seeds three fields with anonymous implementations that override nothing. The cat
         * function then runs AbsRedPackageFunc's defaults, and the ad config and push callback run
         * only what their types already provide. These stay unless a setter replaces them.
         */
        public Builder() {
            mCatFunction = new AbsRedPackageFunc() {
            };
            mLuckyCatCommonAdConfig = new ILuckyCatCommonAdConfig() {
            };
            mPushCallback = new AbsPushCallback() {
            };
        }

        public Builder setLuckyCatImageLoader(ILuckyCatImageLoader mLuckyCatImageLoader) {
            this.mLuckyCatImageLoader = mLuckyCatImageLoader;
            return this;
        }

        public Builder isNeedPrecreate(boolean isNeedPrecreate) {
            this.isNeedPrecreate = isNeedPrecreate;
            return this;
        }

        /**
         * 红包业务扩展，默认为空实现
         *
         * @param mCatFunction 继承 AbsRedPackageFunc 的实现
         */
        public Builder redPackageFunction(AbsRedPackageFunc mCatFunction) {
            // Passing null removes the default set in the constructor, and getCatFunction then
            // returns null.
            this.mCatFunction = mCatFunction;
            return this;
        }


        /**
         * @param mAccountService 账号服务
         */
        public Builder accountService(IAccountService mAccountService) {
            this.mAccountService = mAccountService;
            return this;
        }

        /**
         * 设定红包相关的配置，详见{@link IRedPacketConfig}
         *
         * @param redPacketConfig 红包相关的配置
         */
        public Builder redPacketConfig(IRedPacketConfig redPacketConfig) {
            this.mRedPacketConfig = redPacketConfig;
            return this;
        }

        /**
         *
         * @param config 隐私相关接口配置
         */
        public Builder privacyConfig(IPrivacyConfig config) {
            this.mPrivacyConfig = config;
            return this;
        }

        public Builder appConfig(IAppConfig config) {
            this.mAppConfig = config;
            return this;
        }

        public Builder debugSettings(Map<String, Object> debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        public Builder setLuckyCatCommonAdConfig(ILuckyCatCommonAdConfig commonAdConfig){
            // A null argument replaces the empty default, so getLuckyCatCommonAdConfig then
            // returns null.
            this.mLuckyCatCommonAdConfig = commonAdConfig;
            return this;
        }


        /**
         * push回调
         *
         * @param mPushCallback push回调
         */
        public Builder setPushCallback(AbsPushCallback mPushCallback) {
            // A null argument replaces the empty default callback in the same way.
            this.mPushCallback = mPushCallback;
            return this;
        }

        /**
         * 页面样式配置
         *
         * @param mUIConfig 页面的样式
         */
        public Builder setUIConfig(UIConfig mUIConfig) {
            this.mUIConfig = mUIConfig;
            return this;
        }

        public Builder setAppLogConfig(AppLogConfig mAppLogConfig) {
            this.mAppLogConfig = mAppLogConfig;
            return this;
        }

        /**
         * Takes an ILuckyCatADConfig, a different type from the AdConfig in this package that
         * RewardConfig holds.
         */
        public Builder setAdConfig(ILuckyCatADConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }


        /**
         * Copies all thirteen fields one by one. A field added to both classes must also be copied
         * here, or the built object keeps its own initial value. Each call returns a new
         * RedConfig, but the default anonymous objects and any set references are shared by every
         * config built from the same builder.
         */
        public RedConfig build() {
            RedConfig alralinRedConfig = new RedConfig();
            alralinRedConfig.mCatFunction = this.mCatFunction;
            alralinRedConfig.mAccountService = this.mAccountService;
            alralinRedConfig.mRedPacketConfig = this.mRedPacketConfig;
            alralinRedConfig.mPrivacyConfig = this.mPrivacyConfig;
            alralinRedConfig.isNeedPrecreate = this.isNeedPrecreate;
            alralinRedConfig.debugSettings = this.debugSettings;
            alralinRedConfig.mLuckyCatImageLoader = this.mLuckyCatImageLoader;
            alralinRedConfig.mAppConfig = this.mAppConfig;
            alralinRedConfig.mLuckyCatCommonAdConfig = this.mLuckyCatCommonAdConfig;
            alralinRedConfig.mPushCallback = this.mPushCallback;
            alralinRedConfig.mUIConfig = this.mUIConfig;
            alralinRedConfig.mAppLogConfig = this.mAppLogConfig;
            alralinRedConfig.adConfig = this.adConfig;
            return alralinRedConfig;
        }
    }
}
