// Stand-in for the short-drama content SDK (outside code): its search input: an EditText that draws a
// clear mark at its right end while it holds text; a tap there empties it and tells the ClearListener.
package com.bytedance.sdk.djx.core.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class DJXClearableEditText extends EditText {
    public interface ClearListener {
        void onClear();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ClearListener clearListener;

    public DJXClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF888888);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + clearSize(), getPaddingBottom());
    }

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    private int clearSize() {
        return (int) (24 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (length() == 0) return;
        int s = clearSize() / 3, cx = getScrollX() + getWidth() - clearSize() / 2, cy = getHeight() / 2;
        canvas.drawLine(cx - s, cy - s, cx + s, cy + s, paint);
        canvas.drawLine(cx - s, cy + s, cx + s, cy - s, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (length() > 0 && event.getX() > getWidth() - clearSize()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
                if (clearListener != null) clearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
