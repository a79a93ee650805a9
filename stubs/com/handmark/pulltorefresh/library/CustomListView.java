/*
 * Stand-in for com.handmark.pulltorefresh.library.CustomListView, the app's own ListView variant
 * kept beside the PullToRefresh library: it reports the vertical scroll direction (true = moving
 * back toward the top, the bars should show). PullToRefresh installs itself as the list's
 * AbsListView.OnScrollListener, so the direction comes from the touch moves.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {

    public interface OnScrollListener {
        void onScrollVertical(boolean scrollingDown);
    }

    private OnScrollListener verticalListener;
    private float lastY;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        verticalListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (dy != 0 && verticalListener != null) {
                    // a finger moving down pulls the content back toward the top
                    verticalListener.onScrollVertical(dy > 0);
                }
                lastY = event.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
