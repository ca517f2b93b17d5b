/*
 * Runs a floating watch-time task widget: initModel stores the remaining task count and required
 * seconds and builds the views, and start runs a countdown whose ticks move the progress ring and
 * the remaining-seconds text. When the countdown finishes, the widget switches to a claimable look
 * and sends the completion callback, either automatically or on a click. The callbackSent flag
 * keeps that callback to once per ResetEvent. pause and resume pass through to the countdown and
 * the gift loop, and refresh replays a shine sweep once the full duration has been counted. While
 * attached, an event-bus listener updates the task data, clears the callback guard and marks ads
 * ready. initModel must run before start, refresh or any event, because those read config and the
 * inflated views.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.TimerPendantConfig;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantProvider;
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.SPUtils;
import com.bytedance.ug.sdk.luckycat.utils.UIUtils;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.ad.AdStatusEvent;
import com.alralin.nounsdk.proguard.common.ResultWrapper;
import com.alralin.nounsdk.proguard.common.ViewExposureHelper;
import com.alralin.nounsdk.proguard.config.LuckyCatConfigManager;
import com.alralin.nounsdk.proguard.event.PendantEvent;
import com.alralin.nounsdk.proguard.bus.EventBus;
import com.alralin.nounsdk.proguard.event.PendantEventListener;
import com.alralin.nounsdk.proguard.hg.Refreshable;
import com.alralin.nounsdk.proguard.hg.RefreshScheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 短剧视频观看计时悬浮组件。
 */
public class ShortPlayTimerPendantView extends RelativeLayout implements ITimerPendantView,
        PendantProvider, Refreshable {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 保存倒计时回调引用
    private ResultWrapper<?> completionCallback = null;
    private IDoneOnceCallback doneOnceCallback = null;
    // 组件数据模型，包含剩余任务次数和倒计时时长信息
    private PendantModel model;
    // 是否开始计时标志位
    private volatile boolean timerRunning = false;
    // 已完成的观看时长（秒）
    private long continuousViewingDuration = 0;
    // 剩余的可领取次数
    private int residualTaskCount = 0;
    // 任务所需的观看时长（秒）
    private int videoViewingDuration = 0;
    // 完成标志位
    private boolean timerFinished = false;
    // 回调标志位，防多次回调
    private boolean callbackSent = false;
    // 任务计时器
    private PendantCountdownTimer mainTimer = null;
    // 礼物动画计时器
    private PendantCountdownTimer giftTimer = null;
    // 礼物动画播放间隔
    private long giftIntervalMillis = 20 * 1000;
    // UI组件
    private LottieAnimationView giftAnimationView;
    private CircleProgress circleProgress;
    private TextView durationText;
    // 点击时抖动的文本容器
    private FrameLayout textContainer;
    private RedReflectView reflectView;
    /**
     * Built in initViews as a 1.2 second sweep from 0 to 1 that drives reflectView. Only refresh
     * plays it, and only once the counted seconds equal the required seconds.
     */
    private ValueAnimator progressAnimator;

    /**
     * One shared bus instance for every widget. eventListener is added on attach and removed on
     * detach, so updates sent while the view is detached never reach it.
     */
    private static final EventBus dataCenter = EventBus.getInstance();
    private TimerPendantConfig config;
    /**
     * Latches after the first preload request. Nothing in this class sets it back, so each view
     * instance asks for ads at most once.
     */
    private boolean preloadAdRequested = false;
    /**
     * Set only by an AdStatusEvent whose isReady is true, and never cleared here. It is one of the
     * gates in preloadAd.
     */
    private boolean adReady = false;


    public ShortPlayTimerPendantView(@NonNull Context context) {
        this(context, null);
    }

    public ShortPlayTimerPendantView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortPlayTimerPendantView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers with the scheduler at construction so the scheduler can call refresh. Before
        // initModel, refresh finds progressAnimator null and does nothing.
        RefreshScheduler.INSTANCE.register(this);
    }

    @Override
    public View getView() {
        return this;
    }

    // 组件开始倒计时
    @Override
    public boolean start() {
        Logger.d("ShortPlayTimerPendantView", "start invoked. mModel = " + model
                + ", mResidualTaskCount = " + residualTaskCount
                + ", mTimerRunning = " + timerRunning);
        // start returns false, with nothing changed, when there is no model, no task left, or a
        // countdown already running. It returns true only after a new countdown has begun.
        if (model == null) {
            Logger.d("ShortPlayTimerPendantView", "model is null, just return false.");
            return false;
        }
        Logger.d("ShortPlayTimerPendantView", "start invoked, mResidualTaskCount = " + residualTaskCount);

        // 任务次数判断
        if (residualTaskCount <= 0) {
            Logger.d("ShortPlayTimerPendantView", "residualTaskCount <= 0, just return false");
            return false;
        }

        // 任务运行状态判断
        if (timerRunning) {
            Logger.d("ShortPlayTimerPendantView", "had started timer, just return false");
            return false;
        }
        // 倒计时开始前，清空已记录的已完成观看时长
        continuousViewingDuration = 0;
        timerFinished = false;

        if (config.getTransparencyEnable()) {
            setAlpha(0.7f);
        }

        // The required seconds become milliseconds, ticking every 10 ms. For example, 30 seconds
        // gives a 30000 ms countdown.
        mainTimer = new PendantCountdownTimer(videoViewingDuration * 1000L, 10L, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. With 30 required and 12500 ms left, the counted
                // seconds are 30 - 12 = 18 and the text shows 12.
                continuousViewingDuration = videoViewingDuration - millisUntilFinished / 1000L;

                // Float division keeps the ring smooth between whole seconds. The same 12500 ms
                // gives progress 17.5 against a maximum of 30.
                circleProgress.setProgress(videoViewingDuration - millisUntilFinished / 1000f);
                durationText.setText(
                        getResources().getString(R.string.red_packet_view_duration_hint,
                                String.valueOf(Math.max(videoViewingDuration - continuousViewingDuration, 0)))
                );
                Logger.d("ShortPlayTimerPendantView", "timer runnable running, mContinuousViewingDuration " + continuousViewingDuration);

                // Until the countdown finishes, a click can only shake the text, and only in
                // transparency mode. The listener is installed again on every tick and replaced
                // for good in onFinish.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (config.getTransparencyEnable()) {
                            createShakeAnimator().start();
                        }
                    }
                });
                // Called on every tick, but preloadAd's own gates let it fire only once, within
                // the last ten seconds.
                preloadAd();
            }


            @Override
            public void onFinish() {
                // Guards against a second finish, so the claimable state and the callback are set
                // up only once per start.
                if (timerFinished) {
                    return;
                }
                continuousViewingDuration = videoViewingDuration;
                timerFinished = true;
                // The gift animation loops only once the countdown has finished.
                if (giftTimer != null) {
                    giftTimer.start();
                }

                durationText.setText(R.string.red_packet_view_duration_hint_2);
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_available));
                durationText.setTextColor(Color.parseColor("#EE342A"));


                // With the flag cleared, pause and resume leave the finished countdown alone and
                // start may begin a new one.
                timerRunning = false;

                setAlpha(1f);
                // After finishing, a click claims the reward when the automatic callback was
                // skipped or already reset. callbackSent and the task count stop a second claim,
                // and each accepted claim logs a click with the current status.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callbackSent || residualTaskCount <= 0) {
                            return;
                        }
                        callbackSent = true;
                        preloadAd();
                        if (completionCallback != null) {
                            completionCallback.onResult(null, 0, null);
                        }
                        reportStatus();
                    }
                });

                // When frequency limiting is on, only the first completion ever triggers the
                // callback automatically. The stored flag defaults to true, so the first run fires
                // and writes false. Later runs read false and skip, which leaves callbackSent
                // false so the click handler can still claim.
                if (completionCallback != null && !callbackSent) {
                    if (config.getTimerFrequencyEnable() && !SPUtils.getInstance(null).getBoolean("is_timer_first_complete", true)) {
                        Logger.d("ShortPlayTimerPendantView", "timer task done, not show red packet.");
                    } else {
                        callbackSent = true;
                        if (config.getTimerFrequencyEnable()) {
                            SPUtils.getInstance(null).put("is_timer_first_complete", false);
                        }
                        preloadAd();
                        //倒计时回调
                        completionCallback.onResult(null, 0, null);
                        Logger.d("ShortPlayTimerPendantView", "timer done, callback.");
                    }
                }
            }
        });
        // timerRunning is set only after the countdown has been started, which keeps the running
        // flag in line with the timer.
        mainTimer.start();
        timerRunning = true;

        if (config.getTransparencyEnable()) {
            // The gift loop exists only in transparency mode. It is created here but started from
            // onFinish.
            setupGiftTimer();
        }
        return true;
    }

    @Override
    public void refresh() {
        // The sweep plays only once the counted seconds match the required ones, as onFinish sets
        // them.
        if (continuousViewingDuration != videoViewingDuration) {
            return;
        }
        // Null until initViews has run, so a scheduler call before initModel does nothing.
        if (progressAnimator != null) {
            progressAnimator.start();
        }
    }

    @Override
    public void resume() {
        Logger.d("ShortPlayTimerPendantView", "resume invoked. mTimerRunning = " + timerRunning
                + ", mResidualTaskCount = " + residualTaskCount);
        // The gift loop follows pause and resume only after the countdown has finished, whatever
        // the main timer's state.
        if (giftTimer != null && timerFinished) {
            giftTimer.resume();
        }
        // 任务运行状态判断
        if (timerRunning) {
            Logger.d("ShortPlayTimerPendantView", "already started, just return.");
            return;
        }
        // 任务次数判断
        if (residualTaskCount <= 0) {
            Logger.d("ShortPlayTimerPendantView", "resume, residualTaskCount <= 0, just return false");
            return;
        }
        // A view that was never started, or was detached, has no mainTimer, so resume leaves it
        // idle. A finished countdown is never resumed.
        if (mainTimer != null && !timerFinished) {
            mainTimer.resume();
            timerRunning = true;
        }

    }

    @Override
    public void pause() {
        Logger.d("ShortPlayTimerPendantView", "pause invoked. mTimerRunning = " + timerRunning);
        // Mirrors resume. The gift loop pauses only after finish, and the main timer only while
        // running and unfinished.
        if (giftTimer != null && timerFinished) {
            giftTimer.pause();
        }
        // 任务运行状态判断
        if (!timerRunning) {
            Logger.d("ShortPlayTimerPendantView", "Not started yet, just return.");
            return;
        }
        if (mainTimer != null && !timerFinished) {
            mainTimer.pause();
            timerRunning = false;
        }
    }

    @Override
    public void setDoneOnceCallback(IDoneOnceCallback callback) {
        doneOnceCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        dataCenter.register(eventListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("ShortPlayTimerPendantView", "ShortPlayTimerPendantView onDetachedFromWindow");
        // Clearing the running flag and dropping both timers means nothing ticks after detach. A
        // later resume does nothing, so start is needed to count again.
        timerRunning = false;
        if (mainTimer != null) {
            mainTimer.cancelTimer();
        }
        mainTimer = null;
        if (giftTimer != null) {
            giftTimer.cancelTimer();
        }
        giftTimer = null;
        // Matches the registration in onAttachedToWindow, so the listener is removed when the view
        // is detached.
        dataCenter.unregister(eventListener);
    }


    // 设置倒计时完成回调
    public <T> void setTimerCompletionCallback(ResultWrapper<T> callback) {
        this.completionCallback = callback;
    }

    //初始化model与Config
    public void initModel(PendantModel model, TimerPendantConfig conf) {
        this.model = model;
        this.config = conf;
        this.residualTaskCount = this.model.getResidualTaskCount();
        // A positive configured total overrides the model. For example, a config total of 0 and a
        // model duration of 60 gives 60, and a config total of 45 gives 45.
        this.videoViewingDuration = this.config.getTotalDuration() > 0 ? this.config.getTotalDuration() : this.model.getVideoViewingDuration();
        Logger.d("ShortPlayTimerPendantView", "init, model = " + model + ", mResidualTaskCount = " + residualTaskCount);
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view, after which the findViewById lookups below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.view_short_play_pendant, this, true);
        circleProgress = findViewById(R.id.circle_progress);
        durationText = findViewById(R.id.textview_view_duration);
        textContainer = findViewById(R.id.textview_container);
        reflectView = findViewById(R.id.reflect);
        //初始化UI，tranparence
        if (config.getTransparencyEnable()) {
            setAlpha(0.7f);
        }

        if (model != null) {
            // With no tasks left, the widget shows its ended style with an empty ring. Otherwise
            // it shows the full required seconds as still to watch.
            if (model.getResidualTaskCount() <= 0) {
                circleProgress.setProgress(0);
                durationText.setText(R.string.red_packet_view_duration_hint_1);
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
                durationText.setTextColor(Color.WHITE);
                timerFinished = false;
            } else {
                continuousViewingDuration = 0;
                timerFinished = false;
                // The ring's maximum is in seconds, matching the seconds passed to setProgress in
                // onTick.
                circleProgress.setMaxProgress(videoViewingDuration);
                durationText.setText(
                        getResources().getString(R.string.red_packet_view_duration_hint, String.valueOf(videoViewingDuration)));
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_not_enough));
                durationText.setTextColor(Color.parseColor("#C35C21"));
            }
        }
        // Logs a show event on exposure, with the status worked out when the exposure happens.
        reportStatusOnView(this);
        reflectView.setRoundRadius(UIUtils.dip2Px(getContext(), 6));
        progressAnimator = ValueAnimator.ofFloat(0, 1.0f).setDuration(1200L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                reflectView.setProgres(progress);
                reflectView.invalidate();
            }
        });
    }

    /**
     * Reapplies the idle look after a VideoTaskModel update, so the views built by initViews must
     * already exist.
     */
    private void resetTimer() {
        //初始化UI，tranparence
        if (config.getTransparencyEnable()) {
            setAlpha(0.7f);
        }

        if (residualTaskCount <= 0) {
            circleProgress.setProgress(0);
            durationText.setText(R.string.red_packet_view_duration_hint_1);
            durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
            durationText.setTextColor(Color.WHITE);
            timerFinished = false;
        } else {
            durationText.setText(
                    getResources().getString(R.string.red_packet_view_duration_hint, String.valueOf(videoViewingDuration)));
            durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_not_enough));
            durationText.setTextColor(Color.parseColor("#C35C21"));
            circleProgress.setMaxProgress(videoViewingDuration);
            continuousViewingDuration = 0;
            if (mainTimer != null) {
                // Rewinds an existing countdown, but timerRunning is left as it is.
                mainTimer.reset();
            }
            timerFinished = false;
            circleProgress.setProgress(continuousViewingDuration);
        }
    }


    //监听事件，更新组件Model配置
    private final PendantEventListener eventListener = new PendantEventListener() {
        @Override
        public void onEvent(PendantEvent stickEvent) {
            // A positive configured total again wins over the event's duration, the same rule as
            // in initModel.
            if (stickEvent instanceof VideoTaskModel) {
                videoViewingDuration = config.getTotalDuration() > 0 ? config.getTotalDuration() : ((VideoTaskModel) stickEvent).getVideoViewingDuration();
                residualTaskCount = ((VideoTaskModel) stickEvent).getResidualTaskCount();
                resetTimer();
                Logger.d("ShortPlayTimerPendantView",
                        "update model data, mVideoViewingDuration = " + videoViewingDuration + ", mResidualTaskCount = " + residualTaskCount);
            } else if (stickEvent instanceof ResetEvent) {
                // Clearing the guard lets the next finish or click send the completion callback
                // again.
                if (((ResetEvent) stickEvent).isReset()) {
                    callbackSent = false;
                }
            } else if (stickEvent instanceof AdStatusEvent) {
                if (((AdStatusEvent) stickEvent).isReady()) {
                    adReady = true;
                    preloadAd();
                }
            }
        }
    };

    private void preloadAd() {
        // Gated on a single request, the config switch, ad readiness and a running countdown, in
        // that order.
        if (preloadAdRequested || !config.getEnablePreloadAd()) {
            return;
        }
        if (!adReady || !timerRunning) {
            return;
        }
            // Fires within the last ten seconds. With 30 required and 21 counted, 9 remain, which
            // is at most 10, so the request goes out.
            if (videoViewingDuration - continuousViewingDuration <= 10) {
                preloadAdRequested = true;
                Logger.i("timer pendant preload ad");
                LuckyCatConfigManager.getInstance().preloadAd(getContext(), model.getPreloadAdId(), new JSONObject(), null);
                // The sized request needs an Activity, so it is sent only when the context is one.
                // It asks for screen width with a height of 0.
                if (getContext() instanceof Activity) {
                    LuckyCatConfigManager.getInstance().preloadSizedAd(
                            (Activity) getContext(),
                            model.getSizedPreloadAdId(),
                            UIUtils.getScreenWidth(),
                            0
                    );
                }
            }
    }


    @NotNull
    @Override
    public String getPendantName() {
        return "time";
    }

    @NotNull
    @Override
    public LogHelper.WidgetStatus getPendantStatus() {
        // The checks run in order, so no tasks left reports done even when the full time was
        // counted. For example, residual 0 with 30 of 30 seconds gives done, residual 1 gives
        // receive, and 18 of 30 gives ongoing.
        if (residualTaskCount <= 0) {
            return LogHelper.WidgetStatus.done;
        }
        if (continuousViewingDuration >= videoViewingDuration) {
            return LogHelper.WidgetStatus.receive;
        }
        return LogHelper.WidgetStatus.ongoing;
    }

    public void reportStatus() {
        LogHelper.INSTANCE.reportClick(getPendantName(), getPendantStatus(), null);
    }

    public void reportStatusOnView(@NotNull View view) {
        // The status is read when the exposure callback runs, not when it is registered.
        ViewExposureHelper.INSTANCE.doOnExposure(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogHelper.INSTANCE.reportShow(getPendantName(), getPendantStatus(), null);
                return Unit.INSTANCE;
            }
        });
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public JSONObject getPendantLogExtra() {
        return null;
    }

    private void setupGiftTimer() {
        // A countdown that starts again drops the gift loop of the one before.
        if (giftTimer != null) {
            giftTimer.cancelTimer();
        }
        giftAnimationView = findViewById(R.id.iv_gift);
        // It also drops the rewind listener that the one before added.
        giftAnimationView.removeAllAnimatorListeners();
        giftAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rewinds to the first frame after each play, so the view rests on that frame
                // between plays.
                giftAnimationView.setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Counts down the gift interval, 20 seconds by default, and ignores its ticks. onFinish
        // plays the animation and restarts the countdown, which loops the gift every interval
        // until it is cancelled or paused.
        giftTimer = new PendantCountdownTimer(giftIntervalMillis, 10000L, new TimerCallback() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                giftAnimationView.playAnimation();
                giftTimer.restart();
            }
        });
    }


    //UI动效
    private Animator createShakeAnimator() {
        // Rocks the text container by up to 10 degrees each way, twice, over one second, and ends
        // level at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                textContainer,
                ROTATION,
                0f, 10f, 0f, -10f, 0f, 10f, 0f, -10f, 0f
        ).setDuration(1000);

        // The rotation is wrapped in an AnimatorSet so the caller can start it as a single
        // Animator.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        return animatorSet;
    }
}
