// Stand-in for the LuckyCat SDK (outside code): an image view drawn inside rounded corners, with a
// border of the given colour and width.
package com.bytedance.ug.sdk.luckycat.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerRadius;
    private int borderColor;
    private int borderWidth;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
    }

    public int getCornerRadius() { return cornerRadius; }

    public void setCornerRadius(int radius) { cornerRadius = radius; invalidate(); }

    public int getBorderColor() { return borderColor; }

    public void setBorderColor(int color) { borderColor = color; invalidate(); }

    public int getBorderWidth() { return borderWidth; }

    public void setBorderWidth(int width) { borderWidth = width; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            bounds.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, border);
        }
    }
}
