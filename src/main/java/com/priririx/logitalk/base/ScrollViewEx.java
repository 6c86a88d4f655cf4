/*
 * Every dispatched touch event updates one flag that says whether a finger is down. Each scroll
 * change is forwarded to the single listener only while that flag is set. Nothing is reported
 * until setOnScrollListener has been called.
 */
package com.priririx.logitalk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when a touch scrolls it. Scrolls made by code, such as
 * scrollTo(0, 0) when a new sentence opens, are not told.
 */
public class ScrollViewEx extends ScrollView {
    public interface OnScrollListener {
        void onScrollChanged(ScrollViewEx view, int x, int y, int oldX, int oldY);
    }

    private OnScrollListener mListener;
    private boolean mTouched;

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Any action except up or cancel marks the touch as ongoing, down and move included. A
        // fling that keeps scrolling after the finger lifts therefore arrives with the flag
        // cleared and is not reported.
        mTouched = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The flag is read here, after the superclass has updated the scroll. A scrollTo made
        // while a finger is down still counts as a touch scroll.
        if (mListener != null && mTouched)
            mListener.onScrollChanged(this, x, y, oldX, oldY);
    }
}
