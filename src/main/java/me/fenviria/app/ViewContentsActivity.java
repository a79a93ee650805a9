/*
 * Shows one SearchResult, passed in the intent extra "searchResult", inside a CustomWebView with a
 * toolbar, share buttons and an overflow menu. onCreate sets up the window, action bar, toolbar
 * and WebView, then fetchHtml starts a ViewContentsLoadTask. Pages come in through showHtml, which
 * renders a fetched PageRecord, or loadWebUrl, which lets the WebView load the URL itself. Both
 * record currentUrl, which reload and the task helpers read. Many small helper classes take this
 * activity and call back into its package-private methods for progress, titles and navigation.
 * Scrolling shows or hides the action bar, and a swipe from the left edge closes the screen.
 */
package me.fenviria.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.CustomWebView;
import com.handmark.pulltorefresh.library.CustomWebView.OnBezelSwipeListener;
import com.handmark.pulltorefresh.library.CustomWebView.OnScrollListener;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

import me.fenviria.R;
import me.fenviria.dao.ShareButtonDao;
import me.fenviria.entity.PageRecord;
import me.fenviria.entity.ShareButton;
import me.fenviria.entity.SearchResult;
import me.fenviria.entity.ServiceIcon;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ShareHelper;
import me.fenviria.search.ThemeHelper;
import me.fenviria.widget.AlertDialogBuilder;
import me.fenviria.widget.AlertDialogFragment;
import me.fenviria.widget.AlertItemCallback;

public final class ViewContentsActivity extends SherlockFragmentActivity
	implements OnBezelSwipeListener,OnScrollListener,AlertItemCallback {

	SearchResult searchResult;
	String pageTitle;
	String currentUrl;
	String pageHtml;

	/**
	 * When true, extractArticle and shareExtractedText return without starting a task.
	 */
	boolean busy;

	final void stopPageLoading() {
		hideProgress();
		getWebView().stopLoading();
	}

	/**
	 * Showing the centre spinner depends on the "show_progress_center_in_webview" preference, but
	 * hiding always applies, so the spinner can be cleared after that setting is switched off.
	 */
	void setProgressVisibility(int visibility) {
		if(visibility==View.VISIBLE) {
			if(shouldShowCenterProgress()) {
				findViewById(R.id.progress).setVisibility(visibility);
			}
		}else{
			findViewById(R.id.progress).setVisibility(visibility);
		}
	}

	private void setToolbarButtonEnabled(int id,boolean enabled) {
		View view = findViewById(id);
		if(view!=null) {
			if(enabled) {
				view.setEnabled(true);
				// Disabled buttons stay visible at 0.2 alpha instead of being hidden, so the
				// toolbar layout does not shift.
				ViewHelper.setAlpha(view, 1.0f);
			}else{
				view.setEnabled(false);
				ViewHelper.setAlpha(view, 0.2f);
			}
		}
	}

	void showOverflowMenu(View sender) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			showOverflowPopup(sender);
		}else{
			showOverflowDialog();
		}
	}

	/**
	 * currentUrl is set before the task runs, so reload works even if the fetch never finishes.
	 */
	private void fetchHtml(String url) {
		currentUrl = url;
		new ViewContentsLoadTask(this,url).execute(new Void[]{null});
	}

	@SuppressLint("SetJavaScriptEnabled")
	void showHtml(PageRecord record) {
		currentUrl = record.url;
		WebSettings settings = getWebView().getSettings();
		settings.setAppCacheEnabled(true);
		settings.setCacheMode (WebSettings.LOAD_DEFAULT);
		settings.setBuiltInZoomControls(true);
		// The default encoding comes from the record, yet the data itself is passed as utf-8 in
		// the load call below.
		settings.setDefaultTextEncodingName(record.encoding);
		settings.setJavaScriptEnabled(true);
		// Before API 17 a page could reach every public method of the bridge by reflection.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWebView().addJavascriptInterface(new HtmlExtractorBridge(this),"EXTRACTOR");
		}
		getWebView().setWebViewClient(new PreloadedPageViewClient(this));
		getWebView().setWebChromeClient(new PreloadedPageChromeClient(this));
		// Using record.url as the base URL lets relative links and resources in the fetched HTML
		// resolve against the original page.
		getWebView().loadDataWithBaseURL(record.url, record.content, "text/html", "utf-8", null);
	}

	final void hideProgress() {
		View progress = findViewById(R.id.progress);
		// A progress view that is already gone is left alone, so repeated calls do not restart the
		// fade.
		if(progress.getVisibility()!=View.GONE) {
			if(shouldShowCenterProgress()) {
				Animation hideProgress = AnimationUtils.loadAnimation(this,R.anim.fade_out);
				// With the centre spinner in use it fades out, and the listener receives the view
				// to finish hiding it; otherwise it is hidden at once.
				hideProgress.setAnimationListener(new HideViewOnAnimationEnd(this,progress));
				progress.startAnimation(hideProgress);
			}else{
				setProgressVisibility(View.GONE);
			}
		}
	}

	void setProgressPercent(int percentage) {
		setSupportProgress(toProgressLevel(percentage));
		TextView progressMessage = (TextView)findViewById(R.id.progress_msg);
		progressMessage.setVisibility(View.VISIBLE);
		progressMessage.setText(percentage+"%");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showOverflowPopup(View sender) {
		PopupMenu menu = new PopupMenu(this,sender);
		MenuInflater inflater = menu.getMenuInflater();
		inflater.inflate(R.menu.overflow_view_contents, menu.getMenu());
		menu.show();
		menu.setOnMenuItemClickListener(new ViewContentsMenuListener(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	void extractArticle(String url) {
		if(!busy) {
			try {
				new ArticleExtractTask(this,url).execute(new Void[]{null});
			} catch (Exception e) {
				e.printStackTrace();
			};
		}
	}

	/**
	 * Scales 0–100 to the 0–10000 range of the window progress bar, for example 45% becomes 4500.
	 */
	private int toProgressLevel(int percent) {
		return percent*100;
	}

	@SuppressLint("SetJavaScriptEnabled")
	void loadWebUrl(String url) {
		currentUrl = url;
		WebSettings settings = getWebView().getSettings();
		settings.setAppCacheEnabled(true);
		settings.setCacheMode (WebSettings.LOAD_DEFAULT);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// Before API 17 a page could reach every public method of the bridge by reflection.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWebView().addJavascriptInterface(new HtmlExtractorBridge(this),"EXTRACTOR");
		}
		getWebView().setWebViewClient(new ViewContentsPageWebClient(this));
		getWebView().setWebChromeClient(new ViewContentsChromeClient(this));
		getWebView().loadUrl(url);
	}

	/**
	 * Defaults to true, so the centre spinner is used until the user turns it off.
	 */
	private boolean shouldShowCenterProgress() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		return pref.getBoolean("show_progress_center_in_webview", true);
	}

	final void shareExtractedText() {
		if(!busy) {
			new ArticleTextTask(this).execute(new Void[]{null});
		}
	}

	/**
	 * The field is stored even when empty, but the visible title changes only for non-empty text,
	 * so the previous title stays.
	 */
	final void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
		if(!TextUtils.isEmpty(pageTitle)) {
			setTitle(pageTitle);
		}
	}

	private void showOverflowDialog() {
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder();
        alertBuilder.setItems(getResources().getStringArray(R.array.dialog_items_overflow_view_contents));
        alertBuilder.setCancelable(true);
        AlertDialogFragment alertDialog = alertBuilder.build();
        alertDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Always reloads by network through loadWebUrl, even when the page was first shown from a
	 * fetched PageRecord.
	 */
	final void reload() {
		loadWebUrl(currentUrl);
	}

	final void updateNavButtons() {
		setToolbarButtonEnabled(R.id.btn_toolbar_back, getWebView().canGoBack());
		setToolbarButtonEnabled(R.id.btn_toolbar_forward, getWebView().canGoForward());
	}

	/**
	 * Fills the three custom share slots in order from the DAO list. With two stored buttons the
	 * third slot is hidden, and an entry missing its package or activity name hides its slot. A
	 * missing icon falls back to ServiceIcon.SHARE.
	 */
	private void loadShareButtons() {
		ShareButtonDao dao = new ShareButtonDao(this);
		List<ShareButton> shareButtons = dao.getItems();
		int[] buttons = {R.id.btn_toolbar_share_custom1,R.id.btn_toolbar_share_custom2,R.id.btn_toolbar_share_custom3};
		for(int i=0;i<buttons.length;i++) {
			int buttonId = buttons[i];
			if(shareButtons.size()<=i) {
				findViewById(buttonId).setVisibility(View.GONE);
				continue;
			}
			final ShareButton shareButton = shareButtons.get(i);
			if(TextUtils.isEmpty(shareButton.packageName) || TextUtils.isEmpty(shareButton.activityName)) {
				findViewById(buttonId).setVisibility(View.GONE);
			}else{
				ImageView btn = (ImageView) findViewById(buttonId);
				btn.setVisibility(View.VISIBLE);
				ServiceIcon icon = shareButton.icon;
				if(icon==null) {
					icon = ServiceIcon.SHARE;
				}
				btn.setImageResource(icon.getIconRes());
				btn.setOnClickListener(new ShareClickListener(this,shareButton));
			}
		}
	}

	private void hideActionBarDelayed() {
		Handler handler = new Handler();
		// Each call posts a fresh hide on a new Handler, three seconds later.
		handler.postDelayed(new HideActionBarRunnable(this),3000);
	}

	private void showCoachMark() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean shown = pref.getBoolean("coach_mark_shown_view_contents", false);
		// The coach mark appears until "coach_mark_shown_view_contents" is true; the preferences
		// are handed to the dismiss listener, and the flag is only read here.
		if(!shown) {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.activity_view_contents_coach_mark);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.setCanceledOnTouchOutside(true);
			View masterView = dialog.findViewById(R.id.coach_mark_master_view);
			masterView.setOnClickListener(new DismissCoachMarkClickListener(this,dialog,pref));
			dialog.show();
		}
	}

	final CustomWebView getWebView() {
		return (CustomWebView)findViewById(R.id.webview);
	}

	final void scheduleHideActionBar() {
		hideActionBarDelayed();
	}

	@Override
	public void onItemClick(int requestCode,DialogInterface dialog, int which) {
		// Indices follow R.array.dialog_items_overflow_view_contents, the list used by the
		// pre-Honeycomb overflow dialog.
		switch(which) {
		case 0:reload();break;
		case 1:stopPageLoading();break;
		case 2:ShareHelper.copyToClipboard(this, searchResult.url);break;
		case 3:extractArticle(searchResult.url);break;
		case 4:shareExtractedText();break;
		case 5:ShareHelper.openUrl(this, searchResult.url);break;
		}
	}

	@Override
	public void finish() {
		// finish can run from onCreate before searchResult is set, hence the null check. The exit
		// animation is set after super.finish() because the transition applies to that finish.
		super.finish();
		if(searchResult!=null) {
			AppInitializer.trackViewEnd(getApplicationContext(), searchResult.url);
		}
		stopPageLoading();
		overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		// Request code 1 reloads the share buttons when the started activity returns, so edits to
		// them show up at once.
		case 1:loadShareButtons();break;
		}
	}

	@Override
	public void onBezelSwipeFromLeft() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the views built next use it; window
		// features must be requested before setContentView.
		ThemeHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR_OVERLAY);
		requestWindowFeature((long) Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_view_contents);
		overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
		Intent intent = getIntent();
		// Without the extra there is nothing to show, so the activity closes at once.
		if(intent==null || !intent.hasExtra("searchResult")) {
			finish();
		}else{
			searchResult = intent.getParcelableExtra("searchResult");
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			// With the bar hidden by preference no custom view is set, so the custom title view
			// may be absent later.
			if(pref.getBoolean("actionbar_hidden_in_webview", false)) {
				getSupportActionBar().hide();
			}else{
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayShowCustomEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				getSupportActionBar().setCustomView(R.layout.actionbar_custom);
			}
			String page_title = searchResult.title;
			if(!TextUtils.isEmpty(page_title)) {
				setTitle(page_title);
			}
			if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("toolbar_buttons_aligned_right_in_webview", true)) {
				((LinearLayout)findViewById(R.id.toolbar)).setGravity(Gravity.RIGHT);
			}else{
				((LinearLayout)findViewById(R.id.toolbar)).setGravity(Gravity.LEFT);
			}
			getWebView().setOnScrollListener(this);
			getWebView().setOnBezelSwipeListener(this);
			getWebView().getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
			getWebView().getSettings().setAppCacheEnabled(true);
			getWebView().getSettings().setCacheMode (WebSettings.LOAD_DEFAULT);
			getWebView().getSettings().setUseWideViewPort(true);
			getWebView().getSettings().setLoadWithOverviewMode(true);
			// Registering the WebView lets a long press on a link open the menu built in
			// onCreateContextMenu.
			registerForContextMenu(getWebView());
			updateNavButtons();
			findViewById(R.id.btn_toolbar_back).setOnClickListener(new ViewContentsBackClickListener(this));
			findViewById(R.id.btn_toolbar_forward).setOnClickListener(new ViewContentsForwardClickListener(this));
			findViewById(R.id.btn_toolbar_share).setOnClickListener(new ViewContentsShareClickListener(this));
			findViewById(R.id.btn_toolbar_overflow).setOnClickListener(new ViewContentsOverflowClickListener(this));
			loadShareButtons();
			AppInitializer.trackViewStart(getApplicationContext(), searchResult.url);
			// The coach mark is shown after the fetch starts, so loading goes on behind the
			// dialog.
			fetchHtml(searchResult.url);
			showCoachMark();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		WebView.HitTestResult result = getWebView().getHitTestResult();
		String url = result.getExtra();
		ViewContentsMenuItemListener listener = new ViewContentsMenuItemListener(this,url);
		// Only links get a menu. The four item IDs 0–3 are read by ViewContentsMenuItemListener
		// together with the link URL found by the hit test.
		if(result.getType()==WebView.HitTestResult.ANCHOR_TYPE ||
				result.getType()==WebView.HitTestResult.SRC_ANCHOR_TYPE) {
			menu.setHeaderTitle(url);
			android.view.MenuItem item;
			item = menu.add(0, 0, 0, R.string.menu_view);
			item.setOnMenuItemClickListener(listener);
			item = menu.add(0, 1, 1, R.string.menu_copy_url);
			item.setOnMenuItemClickListener(listener);
			item = menu.add(0, 2, 2, R.string.menu_share);
			item.setOnMenuItemClickListener(listener);
			item = menu.add(0, 3, 3, R.string.menu_show_with_browser);
			item.setOnMenuItemClickListener(listener);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		// Unhandled items return false so the default handling can process them.
		default:
		}
		return result;
	}

	@Override
	public void onScrollVertical(boolean scrollingDown) {
		// Scrolling down shows a hidden bar and schedules it to hide again; scrolling up hides it
		// at once.
		if(scrollingDown) {
			if(!getSupportActionBar().isShowing()) {
				getSupportActionBar().show();
				hideActionBarDelayed();
			}
		}else{
			if(getSupportActionBar().isShowing()) {
				getSupportActionBar().hide();
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Null-checked because the custom action bar title is only present when the bar was not
		// hidden by preference.
		TextView title_view =(TextView)findViewById(R.id.actionbar_title);
		if(title_view!=null) {
			title_view.setText(title);
		}
	}
}
