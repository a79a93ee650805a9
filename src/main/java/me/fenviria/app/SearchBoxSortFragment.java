/*
 * Shows the stored search boxes in a drag-sort list so the user can reorder them. onCreateView
 * inflates the list and sets up its drag controller from the public flags. onActivityCreated
 * attaches the drop and remove listeners and loads the entries into searchBoxAdapter, which those
 * listeners change. saveSearchBoxOrder then writes the adapter's order back through SearchBoxDao.
 */
package me.fenviria.app;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.SearchBoxDao;
import me.fenviria.entity.SearchBox;

/**
 * Lets the user reorder the search boxes by drag and drop.
 */
public final class SearchBoxSortFragment extends ListFragment {
    /**
     * Null until loadSearchBoxes runs from onActivityCreated; the drop and remove listeners and
     * saveSearchBoxOrder all use it.
     */
    me.fenviria.widget.SearchTabAdapter searchBoxAdapter;
    /**
     * These flags are read only when createDragController runs in onCreateView, so a change takes
     * effect only if made before the view is created.
     */
    public int dragInitMode = DragSortController.ON_DOWN;
    public boolean removeEnabled = false;
    public int removeMode = DragSortController.FLING_REMOVE;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    /** List view */
    private DragSortListView listView;
    private DragSortController dragController;
    /**
     * Created when the fragment is constructed, holding this fragment, so they can be attached
     * later to whichever list view is current.
     */
    private DragSortListView.DropListener dropListener = new SearchBoxDropListener(this);
    private DragSortListView.RemoveListener removeListener = new SearchBoxRemoveListener(this);

    /**
     * @param view List view
     *
     * @return controller for the given list view
     */
    private DragSortController createDragController(DragSortListView view) {
        DragSortController controller = new DragSortController(view);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragInitMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    public static SearchBoxSortFragment newInstance() {
        return new SearchBoxSortFragment();
    }

    protected int getLayoutId() {
        return R.layout.fragment_sort_tabs;
    }

    /**
     * Stores the current list order, starting at 1.
     */
    public void saveSearchBoxOrder() {
        List<SearchBox> entries = new ArrayList<SearchBox>();

        for (int i = 0; i < searchBoxAdapter.getCount(); i++) {
            SearchBox entry = (SearchBox)searchBoxAdapter.getItem(i);
            if (entry != null) {
                entry.showOrder = (i + 1);
                entries.add(entry);
            }
        }

        SearchBoxDao searchBoxDao = new SearchBoxDao(getActivity());
        searchBoxDao.updateOrder(entries);
    }

    public void loadSearchBoxes() {
        SearchBoxDao dao = new SearchBoxDao(getActivity());
        List<SearchBox> entries = dao.getItems();
        searchBoxAdapter = new me.fenviria.widget.SearchTabAdapter(getActivity(), entries);
        setListAdapter(searchBoxAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is fetched again from the ListFragment, and the listeners are attached before
        // the entries are loaded.
        listView = (DragSortListView)getListView();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        // Each call builds a new adapter from the database, so any reorder not yet saved is thrown
        // away.
        loadSearchBoxes();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (DragSortListView)inflater.inflate(getLayoutId(), container, false);
        dragController = createDragController(listView);
        // One controller is both the float-view manager and the touch listener, so touches on
        // R.id.drag_handle start drags using the same settings.
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(dragEnabled);
        return listView;
    }
}
