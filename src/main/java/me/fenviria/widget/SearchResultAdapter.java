/*
 * Builds search result rows, filling the url, title and date with typefaces and with color lists
 * that depend on the read flag. It also wires click, long-click and preference-button handlers,
 * which read the row's SearchResult from its tag. Each call starts an appear animation on the row,
 * coming from the top or the bottom depending on which visible edge is nearer, and delayed
 * according to how many rows are still animating, as counted in visibleAnimCount.
 */
package me.fenviria.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.SearchResult;
import me.fenviria.search.TypefaceProvider;

public class SearchResultAdapter extends ArrayAdapter<SearchResult> {
	
	/**
	 * These three are package-private so the handler classes can read them; any of them may be
	 * null, and the handlers check before calling.
	 */
	SearchResultClickListener itemClickListener;
	PrefClickListener itemPrefListener;
	SearchResultLongClickListener itemLongClickListener;
	/**
	 * Rows whose appear animation has started but not yet ended; getView increments it and
	 * AnimationCountListener decrements it.
	 */
	int visibleAnimCount = 0;
	
	public SearchResultAdapter(Context context, List<SearchResult> results) {
		super(context, R.layout.item_search_result, R.id.title, results);
	}
	
    /**
     * CRLF is replaced first, so a Windows line break becomes one space rather than two.
     */
    private String normalizeSpaces(String string) {
        return string.replaceAll("\r\n", " ").replaceAll("\n", " ").replaceAll("\r", " ");
    }

    /**
     * Puts U+FEFF after every character and then drops the trailing one, so "abc" becomes a, FEFF,
     * b, FEFF, c; null or empty input gives "".
     */
    private String insertZeroWidthSpaces(String string) {
        if (TextUtils.isEmpty(string))
            return "";

        StringBuilder modifiedBuilder = new StringBuilder();

        for (int i = 0; i < string.length(); i++) {
            modifiedBuilder.append(string.substring(i, i + 1));
            modifiedBuilder.append("\uFEFF");
        }

        return modifiedBuilder.substring(0, modifiedBuilder.length() - 1);
    }
	
	/**
	 * Read results use text_list_read for all three fields; unread ones use text_list for the
	 * title and date and text_list_url for the url. If a color list can't be loaded, the fields
	 * that were not yet colored keep their old colors.
	 */
	public void applyTextColors(SearchResult result, View view) {
		int titleBackground = 0, urlBackground = 0;
		if (result.read) {
			titleBackground = R.drawable.text_list_read;
		} else {			
			titleBackground = R.drawable.text_list;
		}
		if (result.read) {
			urlBackground = R.drawable.text_list_read;
		} else {
			urlBackground = R.drawable.text_list_url;
		}
		
		try {
			((TextView)view.findViewById(R.id.title)).setTextColor(ColorStateList.createFromXml(getContext().getResources(), getContext().getResources().getXml(titleBackground)));
			((TextView)view.findViewById(R.id.url)).setTextColor(ColorStateList.createFromXml(getContext().getResources(), getContext().getResources().getXml(urlBackground)));
			((TextView)view.findViewById(R.id.created_at)).setTextColor(ColorStateList.createFromXml(getContext().getResources(), getContext().getResources().getXml(titleBackground)));
		} catch (Exception e) {
            // colors stay unchanged if a color list can't be read
        }
	}
	
	public void setItemClickListener(SearchResultClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setItemLongClickListener(SearchResultLongClickListener listener) {
		this.itemLongClickListener = listener;
	}
	
	public void setItemPrefListener(PrefClickListener listener) {
		this.itemPrefListener = listener;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// ArrayAdapter inflates or reuses the row and puts the item's text into R.id.title, which
		// is overwritten below.
		View v = super.getView(position, view, parent);
				
		if (position < getCount()) {
			SearchResult result = getItem(position);
			if (result != null) {    
				((TextView)v.findViewById(R.id.url)).setText(insertZeroWidthSpaces(normalizeSpaces(result.url)));
				((TextView)v.findViewById(R.id.url)).setTypeface(TypefaceProvider.getSecondaryTypeface(getContext()));
				
				((TextView)v.findViewById(R.id.title)).setText(insertZeroWidthSpaces(normalizeSpaces(result.title)));
				((TextView)v.findViewById(R.id.title)).setTypeface(TypefaceProvider.getPrimaryTypeface(getContext()));
				
				((TextView)v.findViewById(R.id.created_at)).setText(result.createdAt);	
				((TextView)v.findViewById(R.id.created_at)).setTypeface(TypefaceProvider.getSecondaryTypeface(getContext()));
				
				applyTextColors(result, v);
				
				// The tag is where ItemClickHandler, LongClickHandler and PrefClickHandler read
				// the result from.
				v.setTag(result);
				
				// New handler objects are made on every bind; they hold only the adapter, not the
				// position.
				v.findViewById(R.id.root).setOnClickListener(new ItemClickHandler(this));
				v.findViewById(R.id.btn_item_pref).setOnClickListener(new PrefClickHandler(this));
				v.findViewById(R.id.root).setOnLongClickListener(new LongClickHandler(this));  
			}
		}
		
		Animation animation = null;
		// Rows nearer the first visible position come from the top, and ties come from the bottom;
		// with first 10, last 20 and position 12, 2 < 8 gives top.
		if (Math.abs(position - ((ListView)parent).getFirstVisiblePosition()) < Math.abs(position - ((ListView)parent).getLastVisiblePosition())) {
			animation = AnimationUtils.loadAnimation(getContext(), R.anim.appear_from_top);
		} else {
			animation = AnimationUtils.loadAnimation(getContext(), R.anim.appear_from_bottom);
		}
		animation.setAnimationListener(new AnimationCountListener(this));
		int firstVisible = ((ListView)parent).getFirstVisiblePosition();
		// Caps the counter at the number of visible rows; rows 10 to 20 give 11, so the start
		// offset never exceeds 330 ms.
		int maxAnim = ((ListView)parent).getLastVisiblePosition() - firstVisible + 1;
		if (maxAnim < visibleAnimCount) {
			visibleAnimCount = maxAnim;
		}
		
		// stagger the appearance of rows that are animated at the same time
    	animation.setStartOffset(30 * (visibleAnimCount > 0 ? visibleAnimCount : 0));
    	
    	v.startAnimation(animation);
    	// Counted only after the animation starts, so the next row bound waits 30 ms more.
    	visibleAnimCount++;
		
		return v;      
	}


}
