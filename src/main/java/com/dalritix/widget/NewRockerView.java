package com.dalritix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The stick of the custom-flight screens. mRockerSure is true while a finger holds it; the send
 * timer then lets the stick override the playing action.
 */
public class NewRockerView extends RockerView {
    public boolean mRockerSure;

    public NewRockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mRockerSure = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRockerSure = false;
                break;
        }
        return super.onTouchEvent(event);
    }
}
