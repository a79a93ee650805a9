package me.fenviria.app;

import android.view.View;

import com.a.c.a_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Only b does any work. The other three callbacks are empty.
 */
class MainAnimationListener implements com.a.a.b {

    final MainActivity activity;
    final ArrayList list;
    final Runnable callback;

    MainAnimationListener(MainActivity activity, ArrayList list, Runnable runnable) {
        this.activity = activity;
        this.list = list;
        this.callback = runnable;
    }

    @Override
    public void a(com.a.a.a animation) {
    }

    // Restores the animated action views, closes the tool menu and runs the pending callback
    @Override
    public void b(com.a.a.a animation) {
        // With animation enabled, each view gets 1.0f set through both a_2 calls. Otherwise each
        // view only has its animation cleared.
        if (activity.hasHoneycomb()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                View actionView = (View) iterator.next();
                a_2.b(actionView, 1.0f);
                a_2.c(actionView, 1.0f);
            }
        } else {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                View actionView = (View) iterator.next();
                actionView.clearAnimation();
            }
        }
        activity.toolbarManager.toggle(false);
        // callback may be null, in which case nothing more runs.
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void c(com.a.a.a animation) {
    }

    @Override
    public void d(com.a.a.a animation) {
    }

}
