/*
 * A ViewPager with a switch for user paging: setPagingEnabled sets a flag that both touch hooks
 * check before handing the event to ViewPager. Paging starts enabled.
 */
package com.bravalia.foodpanda.android.custom.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewpager extends ViewPager
{

    // When false, touch events are ignored so the user cannot swipe between pages.
    private boolean pagingEnabled;

    public CustomViewpager(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        // Returning false here lets child views keep the touch stream while paging is off, and
        // super is not consulted at all in that case.
        return pagingEnabled && super.onInterceptTouchEvent(motionevent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        return pagingEnabled && super.onTouchEvent(motionevent);
    }

    public void setPagingEnabled(boolean flag)
    {
        pagingEnabled = flag;
    }
}
