// Stand-in for the short-drama content SDK (outside code): the host's answer to an unlock request: the
// drama, how many episodes (from the blocked one on), and how it is paid for.
package com.bytedance.sdk.djx.model;

public class DJXDramaUnlockInfo {
    public final long id;
    public final int count;
    public final DJXDramaUnlockMethod method;

    public DJXDramaUnlockInfo(long id, int count, DJXDramaUnlockMethod method) {
        this.id = id;
        this.count = count;
        this.method = method;
    }
}
