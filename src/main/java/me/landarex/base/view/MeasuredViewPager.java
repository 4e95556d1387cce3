/*
 * Lets a ViewPager with a wrap_content height take the height of its tallest page. A normal pass
 * populates the pages and fixes the width. Each page is then measured at that inner width with
 * unlimited height. A final pass runs with the tallest height plus padding as an exact spec, and
 * any other spec goes straight to ViewPager.
 */
package me.landarex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can wrap its content: with a wrap_content height it takes the height of its
 * tallest page.
 */
public class MeasuredViewPager extends ViewPager {

    public MeasuredViewPager(Context context) {
        super(context);
    }

    public MeasuredViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The first pass adds the pages (ViewPager populates while measuring) and fixes the width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Pages are measured at exactly the pager's inner width; max(0, ...) keeps padding
            // wider than the view from giving a negative size.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Decor views such as a tab strip are not pages, so they are skipped.
                if (child.getVisibility() == GONE || ((LayoutParams) child.getLayoutParams()).isDecor) {
                    continue;
                }
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            // An AT_MOST limit still caps the result: a tallest page of 600 plus padding 20 under
            // a limit of 500 gives 500.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
