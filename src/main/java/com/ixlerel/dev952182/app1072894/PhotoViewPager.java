package com.ixlerel.dev952182.app1072894;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo screens' pager. */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the screen when a page is selected. */
    public Object pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
