// Stand-in for the reward SDK (com.bytedance.pangrowth.reward, outside code): the host app's config
// (a Java class, so that Kotlin callers read its getters as properties too).
package com.bytedance.pangrowth.reward;

import java.util.Map;

public abstract class IAppConfig {
    public abstract String getPrivacyUser();

    public abstract String getPrivacyPolicy();

    public abstract String getEventTag();

    public abstract String getMediaVersionCode();

    public abstract String getMediaVersionName();

    /** Switches keyed by AppConfigConstants. */
    public abstract Map<String, Object> getExtraConfig();

    public abstract Map<String, Object> getExtraEventParams();
}
