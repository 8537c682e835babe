/*
 * Holds progress in degrees; setPercentageProgress converts percent to degrees and onDraw converts
 * back for the label, both with integer division. Each draw sizes the stroke, text and arc box
 * from the view's current size, then draws the full grey rim and the blue arc over it.
 */
package com.welrovel.pop.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress of an upload, with the percentage in its middle.
 * Progress is in degrees, 0 to 360.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Not clamped, so a value above 360 draws a full ring and a label above 100%.
     */
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setPercentageProgress(int percent) {
        // 33% gives 33*360/100 = 118 degrees after truncation, and the label shows 118*100/360 =
        // 32%, so the round trip can lose a percent.
        setProgress(percent * 360 / 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, so a 200 px view gets 20 px; insetting the
        // bounds by a full stroke keeps the ring inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(stroke * 2.5f);
        RectF bounds = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // -90 starts at twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // The baseline is moved down one stroke so the text sits near the centre.
        canvas.drawText(progress * 100 / 360 + "%", getWidth() / 2f, getHeight() / 2f + stroke, textPaint);
    }
}
