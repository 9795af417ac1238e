/*
 * Vertical pager whose children are stacked one viewport high each. Paging scrolls this group's
 * own content instead of moving the children. A drag scrolls with the finger; on release a
 * Scroller animates to the chosen page boundary while computeScroll applies each step. The
 * listener hears of a page only when the index actually changes. mCurrent is shared by
 * setCurrentItem, onSizeChanged and the touch handling.
 */
package com.dalritix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.List;

/**
 * Shows each view of a list as one full-size page, the pages stacked top to bottom. A vertical
 * swipe moves one page up or down and tells the listener the new position.
 */
public class VerticalViewPager extends ViewGroup {

    public interface OnVerticalPageChangeListener {
        void onVerticalPageSelected(int position);
    }

    private Scroller mScroller;
    private OnVerticalPageChangeListener mListener;
    /**
     * Index of the selected page. It can be set before layout and is reapplied as soon as the
     * height is known.
     */
    private int mCurrent = 0;
    private int mTouchSlop;
    /**
     * mDownY is where the gesture began and decides the page change. mLastY is the previous
     * event's y and drives the incremental drag.
     */
    private float mDownY, mLastY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setViewList(List<View> views) {
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }

    public void setOnVerticalPageChangeListener(OnVerticalPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * position is taken as given. The offset is position times the current height, e.g. page 2 of
     * an 800 px pager scrolls to y 1600.
     */
    public void setCurrentItem(int position) {
        mCurrent = position;
        scrollTo(0, position * getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is forced to exactly this pager's measured size, so each page fills one
        // screen of it.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans from i*height to (i+1)*height, e.g. with an 800 px height the third
            // child covers 1600 to 2400.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The current page may have been chosen before the height was known.
        scrollTo(0, mCurrent * h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mDownY = y;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger: a finger moving down 30 px scrolls by -30,
                // revealing the page above. The drag is not clamped, so it can pass the first or
                // last page until release snaps back.
                scrollBy(0, (int) (mLastY - y));
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Swiping up (finger moving towards the top) shows the next page.
                int page = mCurrent;
                // A page change needs travel beyond the paging slop, measured from the down point,
                // and stays within 0 to childCount-1. A shorter drag snaps back to the current
                // page.
                if (mDownY - y > mTouchSlop && page < getChildCount() - 1) {
                    page++;
                } else if (y - mDownY > mTouchSlop && page > 0) {
                    page--;
                }
                // Animates from wherever the drag left the content to the target page's top. dy is
                // negative when moving back, and 0 when already aligned.
                mScroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY());
                invalidate();
                if (page != mCurrent) {
                    mCurrent = page;
                    if (mListener != null) {
                        mListener.onVerticalPageSelected(page);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // This runs on each draw while the Scroller animates. Posting another invalidate keeps
        // frames coming until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
