/*
 * ViewPager for the boot ad screen that can lock paging, reports finger down and up to a touch
 * listener, and turns an almost motionless press into a click on the current page.
 * dispatchTouchEvent records the down point and compares the up point against the system touch
 * slop, then always hands the event on to ViewPager, so normal paging and child dispatch still
 * run. The noScroll flag is read in both intercept and touch handling, so it takes effect from the
 * next gesture.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 启动广告的ViewPager：可禁止滑动，点击报告当前页，按下/抬起报告触摸状态
 */
public class RootAdsViewPager extends ViewPager {
    private boolean noScroll;
    /**
     * Position of the last ACTION_DOWN; ACTION_UP reads it to tell a tap from a drag.
     */
    private float downX, downY;
    /**
     * Device-scaled distance below which movement still counts as a tap. It is read once in the
     * constructor.
     */
    private final int touchSlop;
    private OnRootAdsPagerItemClickListener itemClickListener;
    private OnRootAdsViewPagerTouchListener touchListener;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                notifyTouch(true);
                break;
            case MotionEvent.ACTION_UP:
                notifyTouch(false);
                // A tap needs both axes under the slop. With slop 8 and a press at (50,50), an up
                // at (55,52) clicks, but an up at (60,50) does not. The touch listener hears false
                // before the click fires.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyTouch(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void notifyTouch(boolean touching) {
        if (touchListener != null) {
            touchListener.onTouchChanged(touching);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked the pager never intercepts, so it never starts a drag of its own and
        // children get the whole gesture.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked the event is claimed without reaching ViewPager, so the gesture is consumed
        // but no page change happens.
        return noScroll || super.onTouchEvent(ev);
    }

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouchChanged(boolean touching);
    }
}
