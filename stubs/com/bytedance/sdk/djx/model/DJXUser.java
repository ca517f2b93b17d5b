// Stand-in for the short-drama content SDK (outside code): the user that a login signs in (the host's
// open user id).
package com.bytedance.sdk.djx.model;

public class DJXUser {
    public final String ouid;

    public DJXUser(String ouid) {
        this.ouid = ouid;
    }
}
