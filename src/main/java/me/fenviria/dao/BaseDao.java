package me.fenviria.dao;

import android.content.Context;

import java.util.List;

/**
 * Base class for data access objects bound to a Context.
 */
public abstract class BaseDao {
    private Context context;

    public BaseDao(Context context) {
        setContext(context);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public List getItems() {
        return null;
    }

    /**
     * Final so subclasses cannot change how the context is held.
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
