/*
 * WebView that, on every touch it handles, asks its ancestor views not to intercept the gesture,
 * so scrollable parents don't take over drags meant for the page content. The constructors only
 * pass their arguments to WebView.
 */
package me.landarex.terms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class AppTermsWebView extends WebView {
    public AppTermsWebView(Context context) {
        super(context);
    }

    public AppTermsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTermsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Deprecated
    public AppTermsWebView(Context context, AttributeSet attrs,
                              int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public AppTermsWebView(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requested before the superclass handles the event, so the parent chain gives up
        // interception for the rest of the gesture.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

}
