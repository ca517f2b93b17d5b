// Stand-in for the short-drama content SDK (outside code): settings the host may change after start.
package com.bytedance.sdk.djx;

public final class DJXUpdate {
    private DJXUpdate() {}

    /** Personal recommendation: the recommend list puts dramas of the categories watched first. */
    public static void setPersonalRec(boolean on, IDJXService.IDJXCallback<Boolean> callback) {
        DJXCatalogue.get().personalRec = on;
        if (callback != null) callback.onSuccess(on, null);
    }
}
