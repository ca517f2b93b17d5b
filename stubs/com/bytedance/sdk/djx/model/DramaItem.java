// Stand-in for the short-drama content SDK (outside code): the SDK's list model of a drama; the
// catalogue keeps its dramas as these, so every DJXDrama that the service hands out is one.
package com.bytedance.sdk.djx.model;

public class DramaItem extends DJXDrama {
    /** A second cover (the vertical card's); null when the drama has only one. */
    public String coverImages2;

    public DramaItem copy(int index, long actionTime) {
        DramaItem d = new DramaItem();
        d.id = id; d.title = title; d.coverImage = coverImage; d.coverImages2 = coverImages2; d.desc = desc;
        d.type = type; d.status = status; d.total = total; d.index = index; d.actionTime = actionTime;
        return d;
    }
}
