package com.bytedance.pangrowth.reward.api;

/**
 * There are no setters, and the constructor is private, so instances can only be created inside
 * this class.
 */
public class VideoConfig {

    private String dpPartner;
    private String dpSecureKey;
    private String configName;
    private IDPInitCallback initListener;

    private VideoConfig () {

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
