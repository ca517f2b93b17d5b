// Stand-in for the short-drama content SDK (outside code): MODE_SPECIFIC: the host unlocks episodes (its
// unlock listener confirms the unlock and shows the ad itself).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode { MODE_SPECIFIC }
