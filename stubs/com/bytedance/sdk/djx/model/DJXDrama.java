// Stand-in for the short-drama content SDK (outside code): one drama as the SDK hands it out, a copy of
// a catalogue entry (index: the episode in view or last watched; actionTime: when it was watched).
package com.bytedance.sdk.djx.model;

public class DJXDrama extends c {
    public long id;
    public String title;
    public String coverImage;
    public String desc;
    /** The category name. */
    public String type;
    /** 0 finished, 1 still being updated. */
    public int status;
    public int total;
    public int index = 1;
    public long actionTime;
}
