// Stand-in for the short-drama content SDK (outside code): its player widgets (drama detail and draw
// feed) as a plain view that shows the drama and the episode, without video. While its fragment is
// resumed and visible it "plays": each second of an episode (DJXCatalogue.episodeMs long) it tells the
// listener the buffer (15 s ahead) and, for a detail, the position; at the end it reports completion
// and over (percent 100) and goes on to the next episode (a detail, with onDJXPageChange) or the next
// drama (the draw feed). Episodes past the free ones start the host's unlock flow
// (IDJXDramaUnlockListener). Each episode played is added to the watch history.
package com.bytedance.sdk.djx;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.core.business.budrama.detail.DramaDetailNavigator;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DramaItem;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A plain fragment that imitates playback with a one-second main-thread timer and shows text
 * instead of decoding video. Playback runs only while the fragment is resumed, visible and not
 * hidden, and the position advances by TICK_MS up to DJXCatalogue.episodeMs. Play, continue,
 * pause, buffer, completion, over and page-change callbacks are fired from that timer and from
 * sync(). An episode past freeSet stays blocked until the host's unlock listener verifies a
 * reward; freeSet then grows to cover the unlocked count.
 */
public class DJXPlayerWidget extends Fragment implements IDJXWidget, IDPWidget {
    private static final long TICK_MS = 1000, BUFFER_AHEAD_MS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<DramaItem> dramas = new ArrayList<>();
    private int dramaPos, index = 1, freeSet = Integer.MAX_VALUE;
    /** Position in the episode in ms; -1: not started. */
    private long position = -1;
    private boolean resumed, playing, blocked, destroyed, canScroll = true;
    private float downY;
    private IDJXDrawListener listener = new IDJXDrawListener() {};
    private DJXDramaDetailConfig config;
    /** Set for a draw feed only. */
    private DJXWidgetDrawParams drawParams;
    private TextView titleView, stateView, descView;

    static DJXPlayerWidget detail(DramaItem drama, DJXWidgetDramaDetailParams params) {
        DJXPlayerWidget w = new DJXPlayerWidget();
        w.dramas.add(drama);
        w.index = Math.max(1, Math.min(params.index, drama.total));
        w.config = params.config;
        if (w.config != null) {
            w.freeSet = w.config.freeSet;
            if (w.config.listener != null) w.listener = w.config.listener;
        }
        return w;
    }

    public static DJXPlayerWidget draw(DJXWidgetDrawParams params) {
        DJXPlayerWidget w = new DJXPlayerWidget();
        w.drawParams = params;
        w.config = params.detailConfig;
        w.freeSet = Math.max(1, params.dramaFree);
        if (params.listener != null) w.listener = params.listener;
        w.loadFeed();
        return w;
    }

    /** The recommended dramas, the top drama first; none in teenager mode. */
    private void loadFeed() {
        dramas.clear();
        dramaPos = 0;
        if (DJXSdk.isTeenagerMode()) return;
        for (DramaItem d : DJXCatalogue.get().recommended()) {
            if (d.id == drawParams.topDramaId) dramas.add(0, d); else dramas.add(d);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        titleView = text(root, 20);
        stateView = text(root, 14);
        descView = text(root, 12);
        if (drawParams != null ? drawParams.hideDramaInfo : config != null && config.hideBottomInfo) {
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        }
        if (drawParams == null && (config == null || !config.hideMore)) button(root, "更多", v -> openMoreDialog());
        if (drawParams != null && !drawParams.hideDramaEnter) button(root, "看全集", v -> enter());
        if (drawParams != null && !drawParams.hideClose) button(root, "关闭", v -> {
            if (drawParams.closeListener != null) drawParams.closeListener.onClick(v);
            else if (getActivity() != null) getActivity().finish();
        });
        if (config != null) root.setPadding(0, 0, 0, (int) (config.bottomOffset * context.getResources().getDisplayMetrics().density));
        // a swipe up goes to the next episode, a swipe down to the one before
        root.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) downY = e.getY();
            if (e.getAction() == MotionEvent.ACTION_UP && canScroll && Math.abs(e.getY() - downY) > 150) {
                if (e.getY() < downY) next(); else previous();
            }
            return true;
        });
        render();
        return root;
    }

    private static TextView text(LinearLayout root, int sp) {
        TextView t = new TextView(root.getContext());
        t.setTextColor(Color.WHITE);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        root.addView(t);
        return t;
    }

    private static void button(LinearLayout root, String label, View.OnClickListener l) {
        Button b = new Button(root.getContext());
        b.setText(label);
        b.setOnClickListener(l);
        root.addView(b);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        sync();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        sync();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sync();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    private DramaItem current() {
        return dramas.isEmpty() ? null : dramas.get(dramaPos);
    }

    /** Plays while resumed and visible, pauses otherwise. */
    private void sync() {
        boolean active = resumed && !destroyed && getUserVisibleHint() && !isHidden() && current() != null;
        if (active && !playing && !blocked && position < DJXCatalogue.get().episodeMs) {
            if (position < 0) {
                start();
            } else {
                playing = true;
                listener.onDJXVideoContinue(map());
                if (playing) schedule();
            }
        } else if (!active && playing) {
            playing = false;
            handler.removeCallbacks(tick);
            listener.onDJXVideoPause(map());
        }
        render();
    }

    private void start() {
        if (index > freeSet) {
            block();
            return;
        }
        position = 0;
        playing = true;
        DJXCatalogue.get().watched(current().id, index);
        listener.onDJXVideoPlay(map());
        if (playing) schedule();
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        long total = DJXCatalogue.get().episodeMs;
        position = Math.min(total, position + TICK_MS);
        // The buffer is not measured but set a fixed 15 s ahead of the position: with a 60000 ms
        // episode, the first tick gives position 1000 and (1000 + 15000) * 100 / 60000 = 26
        // percent.
        listener.onDJXVideoBufferChange((int) Math.min(100, (position + BUFFER_AHEAD_MS) * 100 / total), position, total, map());
        if (listener instanceof IDJXDramaListener) ((IDJXDramaListener) listener).onDJXVideoDurationChange(position, total, map());
        if (!playing) return;
        if (position < total) {
            schedule();
            render();
            return;
        }
        playing = false;
        listener.onDJXVideoCompletion(map());
        Map<String, Object> over = map();
        over.put("percent", 100);
        listener.onDJXVideoOver(over);
        next();
    }

    private void next() {
        DramaItem d = current();
        if (d == null || destroyed) return;
        if (index < (drawParams != null ? Math.min(d.total, freeSet) : d.total)) {
            go(index + 1);
        } else if (drawParams != null && dramas.size() > 1) {
            dramaPos = (dramaPos + 1) % dramas.size();
            go(1);
        }
        render();
    }

    private void previous() {
        if (index > 1) {
            go(index - 1);
        } else if (drawParams != null && dramaPos > 0) {
            dramaPos--;
            go(1);
        }
    }

    private void go(int episode) {
        restart(episode);
        if (listener instanceof IDJXDramaListener) ((IDJXDramaListener) listener).onDJXPageChange(episode, map());
        sync();
    }

    private void restart(int episode) {
        handler.removeCallbacks(tick);
        playing = false;
        blocked = false;
        index = episode;
        position = -1;
    }

    /** The episode is locked: asks the host's unlock listener, if any, and waits for its answer. */
    private void block() {
        blocked = true;
        IDJXDramaUnlockListener unlock = config == null ? null : config.unlockListener;
        if (unlock == null) return;
        final int episode = index;
        final DramaItem drama = current().copy(episode, 0);
        unlock.unlockFlowStart(drama, info -> unlock.showCustomAd(drama, new IDJXDramaUnlockListener.CustomAdCallback() {
            @Override
            public void onShow(String adId) {
            }

            @Override
            public void onRewardVerify(DJXRewardAdResult result) {
                if (destroyed) return;
                if (result == null || !result.isVerify || info.id != drama.id) {
                    unlock.unlockFlowEnd(drama, IDJXDramaUnlockListener.UnlockErrorStatus.REWARD_NOT_VERIFIED, map());
                    return;
                }
                freeSet = Math.max(freeSet, episode - 1 + info.count);
                unlock.unlockFlowEnd(drama, null, map());
                if (blocked && index == episode) {
                    blocked = false;
                    sync();
                }
            }
        }), map());
    }

    private void enter() {
        DramaItem d = current();
        if (d == null) return;
        DramaItem drama = d.copy(index, 0);
        if (drawParams.enterDelegate != null) drawParams.enterDelegate.onEnter(getContext(), drama, index);
        else DramaDetailNavigator.getInstance().open(drama, index, null, null, drawParams.detailConfig, null);
    }

    private Map<String, Object> map() {
        Map<String, Object> m = new HashMap<>();
        DramaItem d = current();
        if (d == null) return m;
        m.put("drama_id", d.id);
        m.put("title", d.title);
        m.put("index", index);
        m.put("total", d.total);
        m.put("cover_image", d.coverImage);
        m.put("status", d.status);
        m.put("desc", d.desc);
        m.put("type", d.type);
        return m;
    }

    private void render() {
        if (stateView == null) return;
        DramaItem d = current();
        titleView.setText(d == null ? "暂无内容" : d.title);
        descView.setText(d == null ? "" : d.desc);
        long total = DJXCatalogue.get().episodeMs;
        String state = blocked ? "未解锁" : playing ? "播放中" : position >= total ? "已播完" : "已暂停";
        stateView.setText(d == null ? "" : String.format(Locale.getDefault(), "第%d集 %s %d:%02d / %d:%02d", index, state,
                Math.max(0, position) / 60000, Math.max(0, position) / 1000 % 60, total / 60000, total / 1000 % 60));
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getCurrentDramaIndex() {
        return index;
    }

    @Override
    public void openMoreDialog() {
        DramaItem d = current();
        if (d == null || getActivity() == null) return;
        new AlertDialog.Builder(getActivity()).setTitle(d.title).setMessage(d.desc).setPositiveButton("关闭", null).show();
    }

    @Override
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void refresh() {
        if (drawParams != null) loadFeed();
        restart(drawParams != null ? 1 : index);
        sync();
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void backRefresh() {
        refresh();
    }

    @Override
    public void destroy() {
        destroyed = true;
        playing = false;
        handler.removeCallbacks(tick);
    }
}
