/*
 * Static helpers for the content SDK's pendants. They pick tip text by scene number, build a
 * pendant view from LuckyCat's service, find a TipsView inside a pendant to show a three-second
 * tip, and stop pendant tips either at once or when a lifecycle owner is destroyed. Views from
 * createPendantView are TipsViews themselves, so showTipOnView reaches them at its first check.
 * Stopping goes to LuckyCat's service only when DpSdkStatus reports the include status.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.alralin.reward.core.redpackage.pendant.AlralinRedView;
import com.bytedance.alralin.reward.core.redpackage.pendant.RedViewImpl;
import com.bytedance.alralin.reward.core.redpackage.pendant.TipsView;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.alralin.nounsdk.proguard.dpstatus.DpSdkIncludeStatus;
import com.alralin.nounsdk.proguard.dpstatus.DpSdkStatus;

public class DpUtils {
    private static String readTip = "读文章看视频\n" + "才能赚钱哦";
    private static String watchTip = "观看视频开始赚钱";

    /**
     * Example: 1011 gives readTip, while 1002 is not one of the three tip scenes and gives
     * watchTip.
     */
    public static String getTipText(int what) {
        if (isTipScene(what)) {
            return readTip;
        } else {
            return watchTip;
        }
    }


    /**
     * True for exactly these three numbers.
     */
    public static boolean isTipScene(int scene){
        return (scene == 1011) || (scene == 1021) || (scene == 1022);
    }

    // Looks for a TipsView in the view itself or up to two nested FrameLayout first children
    public static void showTipOnView(String text,View view) {
        if(view == null){
            Log.d("dpu","view==null");
            return;
        }
        // All three branches that find a TipsView use a duration of 3000 ms.
        if (view instanceof TipsView) {
            Log.d("dpu","install 1");
            ((TipsView) view).showTips(text,3000);
        } else if (view instanceof FrameLayout) {
            // getChildAt(0) yields null for an empty layout; null fails both instanceof checks, so
            // nothing is shown.
            View child = ((FrameLayout) view).getChildAt(0);
            if (child instanceof TipsView) {
                Log.d("dpu","install 2");
                ((TipsView) child).showTips(text,3000);
            } else if (child instanceof FrameLayout) {
                Log.d("dpu","install 3");
                // Only the first child at each level is searched, so a TipsView that is deeper or
                // in a later child is never reached.
                View grandChild = ((FrameLayout) child).getChildAt(0);
                if (grandChild instanceof TipsView) {
                    Log.d("dpu","install 4");
                    ((TipsView) grandChild).showTips(text,3000);
                }else {
                    Log.d("dpu","install 5");
                }
            }else {
                Log.d("dpu","install 6");
            }
        }
    }


    /**
     * LuckyCat's float pendant for the page, as a TipsView; an inert one when LuckyCat gives none.
     */
    public static View createPendantView(Context context, String page) {
        // When the service is absent or returns no pendant, the inert RedViewImpl is returned
        // instead.
        ILuckyCatService service = ServiceManager.getInstance().getService(ILuckyCatService.class);
        IFloatPendantView pendant = service == null ? null : service.createPendantView(context, page);
        return pendant == null ? new RedViewImpl(context) : new AlralinRedView(context, pendant);
    }

    /**
     * Stops pendant tips when the observed owner is destroyed, then runs after (null for nothing more).
     */
    public static void stopTipsOnDestroy(LifecycleOwner owner, Runnable after) {
        // The annotated method is called for the ON_DESTROY event and receives the owner being
        // destroyed.
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY) void onDestroy(LifecycleOwner xOwner) {

                // Tips are stopped before after runs, so a callback that clears a scene field runs
                // once the tips have stopped.
                DpUtils.stopTips("onDestroy");
                if (after != null) after.run();
            }
        });
    }

    public static void stopTips(String where){
        Log.d("DPUtils","stop-->" + where);
        // Otherwise LuckyCat is not called and only an error is logged.
        if(DpSdkStatus.getIncludeStatus() == DpSdkIncludeStatus.INCLUDE_STATUS){
            ILuckyCatService service = ServiceManager.getInstance().getService(ILuckyCatService.class);
            // The where label is passed on to LuckyCat unchanged.
            service.stopPendantView(where);
        }else{
            Log.e("DPUtils","stop error");
        }
    }

}
