/*
 * Stand-in for com.handmark.pulltorefresh.library.CustomPullToRefreshListView, the app's own
 * pull-to-refresh list: PullToRefresh 2.1.1's adapter-view base around a CustomListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class CustomPullToRefreshListView extends PullToRefreshAdapterViewBase<CustomListView> {

    public CustomPullToRefreshListView(Context context) {
        super(context);
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected CustomListView createRefreshableView(Context context, AttributeSet attrs) {
        CustomListView listView = new CustomListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
