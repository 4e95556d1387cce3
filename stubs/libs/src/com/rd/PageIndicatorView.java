// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves.
// The app calls none of its members, so this is a plain View that draws nothing.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
