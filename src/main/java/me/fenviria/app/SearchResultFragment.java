/*
 * Shows the search results for one SearchBox, passed in the fragment arguments under "searchBox",
 * as a pull-to-refresh list. On view creation loadResults asks a SearchLoader for a stored list;
 * if that list is null or empty it falls back to refreshResults, which runs a live search through
 * SearchActionHelper and reports back through onSearchStarted and onSearchComplete. displayResults
 * switches between the progress, list, error and not-found views and rebuilds the adapter. Row
 * taps open the result and mark it read, while the options button or a long press stores the
 * chosen result and row in selectedResult and selectedView and opens a popup menu or a dialog. The
 * dialog's choice then lands in onItemClick. Scroll direction is passed to a ToggleCallback,
 * usually the host activity.
 */
package me.fenviria.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.handmark.pulltorefresh.library.CustomListView;
import com.handmark.pulltorefresh.library.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.SearchResultDao;
import me.fenviria.entity.SearchBox;
import me.fenviria.entity.SearchResult;
import me.fenviria.loader.SearchLoader;
import me.fenviria.loader.SearchLoaderCallback;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.SearchActionHelper;
import me.fenviria.search.SearchListener;
import me.fenviria.search.ShareHelper;
import me.fenviria.widget.AlertDialogBuilder;
import me.fenviria.widget.AlertDialogFragment;
import me.fenviria.widget.AlertItemCallback;
import me.fenviria.widget.PrefClickListener;
import me.fenviria.widget.SearchResultAdapter;
import me.fenviria.widget.SearchResultClickListener;
import me.fenviria.widget.SearchResultLongClickListener;

public final class SearchResultFragment extends Fragment
		implements SearchListener,AlertItemCallback {

	private ViewGroup rootView;
	/**
	 * The result and row last picked for options; onItemClick works on these, so they must be set
	 * before the menu or dialog appears.
	 */
	SearchResult selectedResult;
	SearchResultAdapter adapter;
	/**
	 * Set in onAttach when the activity implements ToggleCallback, or later by setListener; may
	 * stay null, so uses check it first.
	 */
	ToggleCallback listener;
	View selectedView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showOverflowMenu(View view) {
		PopupMenu menu = new PopupMenu(getActivity(), view);
		MenuInflater inflater = menu.getMenuInflater();
		inflater.inflate(R.menu.item_menu_search_result, menu.getMenu());
		menu.show();
		// The click listener is attached after show(); it is still in place before the user can
		// tap an item.
		menu.setOnMenuItemClickListener(new ResultMenuClickListener(this));
	}

	/**
	 * onPreExecute runs on the UI thread before the background step, so the viewer opens at once
	 * and the read flag is written to the DAO off the main thread.
	 */
	void openResult(final SearchResult result) {
		new AsyncTask<Void,Void,Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				SearchResultDao dao = new SearchResultDao(getActivity());
				dao.markRead(result.id, true);
				return null;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Intent intent = new Intent(getActivity(), ViewContentsActivity.class);
				intent.putExtra("searchResult",result);
				startActivity(intent);
			}
		}.execute(new Void[]{null});
	}

	/**
	 * With no anchor view, as on a long press, or below Honeycomb, the options appear as a dialog
	 * instead of a popup; a null result does nothing.
	 */
	final void showResultOptions(SearchResult result, View view) {
		selectedResult = result;
		if(selectedResult!=null) {
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB && view!=null) {
				showOverflowMenu(view);
			}else{
				showResultDialog();
			}
		}
	}

	/**
	 * A null list leaves the existing adapter and listeners in place; any non-null list, even an
	 * empty one, gets a new adapter.
	 */
	private void showResults(List<SearchResult> results) {
		if(results!=null) {
			CustomPullToRefreshListView mListView = (CustomPullToRefreshListView)rootView.findViewById(R.id.list);
			adapter = new SearchResultAdapter(getActivity(),results);
			adapter.setItemClickListener(new SearchResultClickListener() {
				@Override
				public void onItemClick(View view,SearchResult result) {
					openResult(result);
					// The in-memory flag is changed as well, so the row recolours now without
					// waiting for the background write.
					result.read = true;
					adapter.applyTextColors(result, view);
				}
			});
			adapter.setItemPrefListener(new PrefClickListener() {
				@Override
				public void onPrefClick(View view,View menuAnchor,SearchResult result) {
					selectedView = view;
					showResultOptions(result,menuAnchor);
				}
			});
			adapter.setItemLongClickListener(new SearchResultLongClickListener() {
				@Override
				public boolean onItemLongClick(View view,SearchResult result) {
					selectedView = view;
					showResultOptions(result,null);
					return true;
				}
			});
			mListView.setAdapter(adapter);
			mListView.setClickable(true);
			mListView.getRefreshableView().setItemsCanFocus(true);
			mListView.getRefreshableView().setFastScrollEnabled(true);
			mListView.getRefreshableView().setOnScrollListener(new CustomListView.OnScrollListener() {
				@Override
				public void onScrollVertical(boolean scrollingDown) {
					if(listener!=null) {
						listener.onToggled(scrollingDown);
					}
				}
			});
			mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh(PullToRefreshBase listView) {
					refreshResults();
				}
			});
		}
	}

	/**
	 * Each call builds a new loader; an empty stored result always triggers a live search, so a
	 * first visit with nothing stored goes straight to the network path.
	 */
	final void loadResults() {
		SearchLoader loader = new SearchLoader(getActivity());
		loader.setCallback(new SearchLoaderCallback() {
			public void onResults(List<SearchResult> results) {
				if(results==null || results.size()==0) {
					refreshResults();
				}else{
					displayResults(results);
				}
			}
			@Override
			public void onStarted() {
				onSearchStarted();
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onFinished(Object object) {
				onResults((List<SearchResult>)object);
			}
		});
		// getSearchBox may return null without arguments, in which case the loader gets a
		// one-element array holding null.
		loader.load(new SearchBox[]{getSearchBox()});
	}

	final void displayResults(List<SearchResult> results) {
		rootView.findViewById(R.id.progress).setVisibility(View.GONE);
		// null is a failed search, an empty list a search that found nothing.
		rootView.findViewById(R.id.list_area).setVisibility(results!=null ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.load_error).setVisibility(results==null ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.not_found).setVisibility(results!=null && results.isEmpty() ? View.VISIBLE : View.GONE);
		((CustomPullToRefreshListView)rootView.findViewById(R.id.list)).onRefreshComplete();
		showResults(results);
	}

	/**
	 * The fragment is the helper's listener, so progress and completion arrive through
	 * onSearchStarted and onSearchComplete.
	 */
	final void refreshResults() {
		SearchActionHelper helper = new SearchActionHelper();
		SearchBox searchBox = getSearchBox();
		helper.setListener(this);
		helper.execute(getActivity(), searchBox);
	}

	/**
	 * The spinner replaces the list only when the list has no rows; a pull-to-refresh over shown
	 * results leaves them visible.
	 */
	private void showProgressIfEmpty() {
		CustomPullToRefreshListView mListView  = (CustomPullToRefreshListView) rootView.findViewById(R.id.list);
		CustomListView listView = mListView.getRefreshableView();
		if(listView.getCount()==0) {
			rootView.findViewById(R.id.list_area).setVisibility(View.GONE);
			rootView.findViewById(R.id.load_error).setVisibility(View.GONE);
			rootView.findViewById(R.id.not_found).setVisibility(View.GONE);
			rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
		}
	}

	private void showResultDialog() {
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder();
        alertBuilder.setItems(getResources().getStringArray(R.array.dialog_items_for_search_result));
        alertBuilder.setCancelable(true);
        AlertDialogFragment alertDialog = alertBuilder.build();
        // Request code 1 marks this fragment as the dialog's target; onItemClick ignores the code
        // and acts on the index alone.
        alertDialog.setTargetFragment(this, 1);
        alertDialog.show(getFragmentManager(), null);
	}

	@Override
	public void onSearchStarted() {
		showProgressIfEmpty();
	}

	@Override
	public void onSearchComplete(List results) {
		// The search can finish after the fragment is detached; with no activity the views are
		// left alone.
		if(getActivity()!=null) {
			displayResults((List<SearchResult>)results);
		}
	}

	public void setListener(ToggleCallback listener) {
		this.listener = listener;
	}

	public SearchBox getSearchBox() {
		Bundle args = getArguments();
		return args==null ? null : args.getParcelable("searchBox");
	}

	@Override
	public void onItemClick(int requestCode,DialogInterface dialog,int which) {
		// The indices follow the order of R.array.dialog_items_for_search_result, so reordering
		// that array changes which action each entry runs. The popup menu is handled separately by
		// ResultMenuClickListener.
		switch(which) {
		case 0:openResult(selectedResult);break;
		case 1:
			AppInitializer.trackShare(getActivity(), selectedResult.url, null, null);
			ShareHelper.share(getActivity(), selectedResult.title, selectedResult.url);
			break;
		case 2:
			AppInitializer.trackCopyUrl(getActivity(), selectedResult.url);
			ShareHelper.copyToClipboard(getActivity(), selectedResult.url);
			break;
		case 3:
			AppInitializer.trackOpenInBrowser(getActivity(), selectedResult.url);
			ShareHelper.openUrl(getActivity(), selectedResult.url);
			break;
		case 4:
			AppInitializer.trackMarkUnread(getActivity(), selectedResult.url);
			SearchResultDao dao = new SearchResultDao(getActivity());
			dao.markRead(selectedResult.id, false);
			selectedResult.read = false;
			// selectedView is the row stored when the options were opened, so only that row is
			// recoloured.
			adapter.applyTextColors(selectedResult, selectedView);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ToggleCallback) {
			listener = (ToggleCallback) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied here.
		rootView = (ViewGroup)inflater.inflate(R.layout.fragment_search_result, null);
		rootView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadResults();
			}
		});
		// Runs every time the view is created, for example after the fragment's view is rebuilt,
		// and the reload button repeats the same path.
		loadResults();
		return rootView;
	}
}
