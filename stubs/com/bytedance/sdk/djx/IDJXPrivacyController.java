// Stand-in for the short-drama content SDK (outside code): the host's privacy answers. In teenager
// mode the draw widget's recommend feed is empty.
package com.bytedance.sdk.djx;

public abstract class IDJXPrivacyController {
    public boolean isTeenagerMode() {
        return false;
    }
}
