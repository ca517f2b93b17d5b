// Stand-in for the short-drama content SDK (outside code): what the host hands DJXSdk.init: settings the
// SDK reads (noun_top_skit_ids: drama ids that the recommend list puts first), the params added to each
// of its logs, and the privacy controller.
package com.bytedance.sdk.djx;

import java.util.HashMap;
import java.util.Map;

public class DJXSdkConfig {
    private Map<String, Object> internalSettings = new HashMap<>();
    LogParamsProvider logParamsProvider;
    IDJXPrivacyController privacyController;

    public interface LogParamsProvider {
        Map<String, Object> get();
    }

    public Map<String, Object> getInternalSettings() { return internalSettings; }
    public void setInternalSettings(Map<String, Object> settings) { internalSettings = settings; }
    public void setLogParamsProvider(LogParamsProvider provider) { logParamsProvider = provider; }
    public void setPrivacyController(IDJXPrivacyController controller) { privacyController = controller; }
}
