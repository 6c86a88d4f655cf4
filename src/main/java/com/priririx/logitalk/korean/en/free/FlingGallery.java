/*
 * Holds exactly one child, the adapter's view for mPosition, which is replaced as a whole on every
 * selection. setAdapter must come before any setSelection call, because selection reads the
 * adapter's count. dispatchTouchEvent watches each gesture before handing it to the page. It marks
 * a sideways drag once the gesture passes the touch slop, and after the page has handled the final
 * up it moves by one page. The static mScrollState is shared with other classes, which set and
 * read it.
 */
package com.priririx.logitalk.korean.en.free;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time. A touch that drags sideways moves to the next page
 * (dragged left) or the previous one (dragged right) when it is lifted; touches still reach the
 * page.
 */
public class FlingGallery extends FrameLayout {
    /**
     * True from the moment a touch drags the gallery sideways, or the translation pane scrolls,
     * until the next touch begins. Pages read it to ignore taps that ended a scroll.
     */
    public static boolean mScrollState = false;

    private Adapter mAdapter;
    private int mPosition;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public FlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        setSelection(0);
    }

    public int getSelectedItemPosition() {
        return mPosition;
    }

    public void setSelection(int position) {
        // Clamps to the adapter's range. With 2 pages, -1 becomes 0 and 2 becomes 1, so a drag
        // past either end reloads the same page.
        mPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        // Removing the old page first means a page view that the adapter hands back again never
        // has two parents.
        removeAllViews();
        addView(mAdapter.getView(mPosition, null, this));
    }

    /**
     * Keeps a touch that no page took, so that its drag still reaches dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dx is measured from the last down, so on a move or an up it is the whole horizontal
        // travel of the gesture.
        final float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mScrollState = false;
            mDragging = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move counts only if it is farther than the slop and more sideways than vertical.
            // With a slop of 16 px, dx -60 and dy 10 start a drag, while dx 20 and dy 30 do not,
            // which leaves vertical movement to the page.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mDragging = true;
                mScrollState = true;
            }
            break;
        default:
            break;
        }
        // The page receives every event, drags included, before any page change. The up is
        // therefore delivered to the page the gesture began on.
        final boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging)
            setSelection(mPosition + (dx < 0 ? 1 : -1));
        return handled;
    }
}
