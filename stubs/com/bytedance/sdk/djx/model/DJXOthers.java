// Stand-in for the short-drama content SDK (outside code): the extra data that comes with a result
// (this stand-in has none to add).
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
