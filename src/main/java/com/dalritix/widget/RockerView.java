package com.dalritix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick: a base circle of radius mRockerBg_R and a knob that a finger drags within it. The
 * knob returns to the centre on release unless fixed. getX() and getY() give the stick as 0..255
 * with 128 at the centre; right and up are the large values.
 */
public class RockerView extends View {
    public float mRockerBg_R;           // base circle radius, px
    private float mRockerBtn_R;         // knob radius, px
    private float mCenterX;
    private float mCenterY;
    private float mBtnX;                // knob offset from the centre, px (screen axes)
    private float mBtnY;
    private boolean mFixed;
    private float mValueX = 128;
    private float mValueY = 128;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mRockerBtn_R = Math.min(w, h) / 8f;
        mRockerBg_R = Math.min(w, h) / 2f - mRockerBtn_R;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawCircle(mCenterX, mCenterY, mRockerBg_R, mPaint);
        mPaint.setColor(Color.argb(200, 255, 255, 255));
        canvas.drawCircle(mCenterX + mBtnX, mCenterY + mBtnY, mRockerBtn_R, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRockerBtn_XY(event.getX() - mCenterX, event.getY() - mCenterY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mFixed) {
                    setRockerBtn_XY(0, 0);
                }
                break;
        }
        return true;
    }

    /** When fixed, the knob stays where it is released. */
    public void setFixed(boolean fixed) {
        mFixed = fixed;
    }

    /** Puts the knob at offset (x, y) from the centre, screen axes, kept within the circle. */
    public void setRockerBtn_XY(float x, float y) {
        float d = (float) Math.sqrt(x * x + y * y);
        if (d > mRockerBg_R) {
            x = x * mRockerBg_R / d;
            y = y * mRockerBg_R / d;
        }
        mBtnX = x;
        mBtnY = y;
        mValueX = toValue(x);
        mValueY = toValue(-y);
        invalidate();
    }

    // -R..R onto 0..255, 0 onto 128
    private float toValue(float d) {
        if (d > 0) {
            return 128 + Math.round(127 * d / mRockerBg_R);
        } else if (d < 0) {
            return 128 + Math.round(128 * d / mRockerBg_R);
        }
        return 128;
    }

    /** Stick left/right, 0..255, 128 at the centre. */
    @Override
    public float getX() {
        return mValueX;
    }

    /** Stick down/up, 0..255, 128 at the centre. */
    @Override
    public float getY() {
        return mValueY;
    }
}
