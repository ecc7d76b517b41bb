package com.telralor.mosmobile.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The booking steps as numbered circles on a line; steps up to the current one are filled.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE, TWO, THREE
    }

    private static final int STATE_COUNT = 3;
    private int currentStateNumber = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber.ordinal() + 1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) STATE_COUNT;
        float y = getHeight() / 2f;
        float radius = getHeight() / 3f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(radius / 4);
        canvas.drawLine(step / 2, y, getWidth() - step / 2, y, paint);
        paint.setTextSize(radius);
        for (int i = 1; i <= STATE_COUNT; i++) {
            float x = step * (i - 0.5f);
            paint.setColor(i <= currentStateNumber ? Color.rgb(0, 121, 107) : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(i <= currentStateNumber ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(i), x, y + radius / 3, paint);
        }
    }
}
