// Stand-in for the short-drama content SDK (outside code): how an unlock is paid for (by an ad).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod { METHOD_AD }
