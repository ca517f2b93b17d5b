/*
 * Holds four video settings: a partner string, a secure key, a config name and an IDPInitCallback.
 * All four are fixed at construction and returned unchanged by the getters. Any argument, null
 * included, is stored as given.
 */
package com.bytedance.pangrowth.reward.api;

/**
 * There are no setters: the constructor takes every value.
 */
public class VideoConfig {

    private String dpPartner;
    private String dpSecureKey;
    private String configName;
    private IDPInitCallback initListener;

    public VideoConfig (String dpPartner, String dpSecureKey, String configName, IDPInitCallback initListener) {
        this.dpPartner = dpPartner;
        this.dpSecureKey = dpSecureKey;
        this.configName = configName;
        this.initListener = initListener;
    }

    public String getDpPartner() {
        return dpPartner;
    }

    public String getDpSecureKey() {
        return dpSecureKey;
    }

    public String getConfigName() {
        return configName;
    }

    public IDPInitCallback getInitListener() {
        return initListener;
    }

}
