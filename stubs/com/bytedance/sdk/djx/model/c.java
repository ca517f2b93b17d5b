// Stand-in for the short-drama content SDK (outside code): the base of its content models, which its
// log (DJXDramaLog.setDrama) takes.
package com.bytedance.sdk.djx.model;

public abstract class c {
}
