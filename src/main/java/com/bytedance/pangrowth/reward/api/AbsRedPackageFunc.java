/*
 * Base hooks that turn red-packet UI clicks into page openings. A DRAW_VIDEO button click or a
 * micro-app schema is passed to the IRewardService found through ServiceManager. The pendant
 * listener opens a full-screen page through ILuckyCatService. Every method has a working default,
 * so a subclass with no overrides is usable as is, and a subclass replaces only the hooks it
 * needs.
 */
package com.bytedance.pangrowth.reward.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

import java.util.Map;

/**
 * 通用的红包业务类
 *
 * 使用时需要继承AbsRedPackageFunc并在Builder.redPackageFunction方法中进行配置
 */
public abstract class AbsRedPackageFunc {

    /**
     * 默认仅处理 Draw 视频类型的点击，打开默认的 Draw 视频页面
     *
     * @param context 上下文Context
     * @param type  Button点击的类型
     * @param extra 通用的extra
     */
    public void clickDJXButton(Context context, DpSDKClickType type, Map<String, String> extra) {
        // Any other click type does nothing here.
        if (type == DpSDKClickType.DRAW_VIDEO) {
            ServiceManager.getInstance().getService(IRewardService.class).openDefaultDrawVideoActivity(context, extra);
        }
    }


    /**
     * 仅在 context 为 Activity 时打开对应的 schema
     *
     * @param context 上下文context
     * @param schema schema对应的微小场景配置
     */
    public void clickMicroAppButton(Context context, String schema) {
        // A plain Context, such as an application context, is ignored because openGameSchema takes
        // an Activity.
        if (context instanceof Activity) {
            ServiceManager.getInstance().getService(IRewardService.class).openGameSchema( (Activity)context, schema);
        }
    }

    /**
     * @param context 上下文
     * @param schema 具体的link对应的schema
     * @return 是否处理link
     */
    public boolean openSchema(Context context, String schema) {
        // Returns false for every context and schema, reporting the link as not handled unless a
        // subclass overrides this.
        return false;
    }

    /**
     * One listener is created per instance. Both lambda arguments are ignored, so the same page
     * opens whether or not a reward video is ready.
     */
    private IAlralinPendantClickListener mDefaultPendantClickProvider = (context, isRewardVideoReady) -> {

        SchemaModel schemaModel = new SchemaModel.Builder()
            .setPageType(2)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(true)
            .setBackButtonColor(false)
            .setStatusBarTextColor(false)
            .build();
        ServiceManager.getInstance().getService(ILuckyCatService.class).openSchema(context, schemaModel);
        // The listener returns true whatever openSchema did.
        return true;
    };

    public IAlralinPendantClickListener pendantClickListenerProvider() {
        return mDefaultPendantClickProvider;
    }
}
