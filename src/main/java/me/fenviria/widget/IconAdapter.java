/*
 * Supplies views for a list of ServiceIcon entries, each row being an ImageView that shows the
 * entry's light icon drawable; item ids are simply positions.
 */
package me.fenviria.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.ServiceIcon;

public class IconAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Untyped list; getView casts each element to ServiceIcon, so any other element type fails
	 * there with a ClassCastException.
	 */
	private List items;
	
	public IconAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused as it is; only a null one is inflated, and the root of
		// item_icon must be an ImageView for the cast below.
		if (view == null) {
		    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = layoutInflater.inflate(R.layout.item_icon, null);
		}
		
		ServiceIcon icon = (ServiceIcon)items.get(position);
		((ImageView)view).setImageDrawable(context.getResources().getDrawable(icon.getLightIconRes()));

		return view;
	}
	
	

}
