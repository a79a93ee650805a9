/*
 * The three listeners are set through setters and kept package-private. Each bound row gets new
 * click, icon-click and long-click objects built from the adapter and the row's position. A
 * missing activity label falls back to the label_not_set string, a missing application label hides
 * its view, and a missing icon falls back to a share drawable.
 */
package me.fenviria.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.ShareButton;
import me.fenviria.entity.ServiceIcon;
import me.fenviria.search.TypefaceProvider;

/**
 * Rows for ShareButton items, each with a label, an optional application label and an icon. A view
 * passed in for reuse is filled again instead of inflating a new one.
 */
public class ShareTargetAdapter extends ArrayAdapter<ShareButton> {
	
	/**
	 * These three stay null until their setters are called.
	 */
	ItemActionCallback shareClickListener;
	ItemClickCallback iconClickListener;
	ItemLongClickCallback rowLongClickListener;
	private LayoutInflater inflater;
	
	public ShareTargetAdapter(Context context, List<ShareButton> shareButtons) {
		super(context, R.layout.item_share_button, shareButtons);
		
		// Fetched once here and reused for every row that has to be inflated.
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setIconClickListener(ItemClickCallback listener) {
		this.iconClickListener = listener;
	}
	
	public void setShareClickListener(ItemActionCallback listener) {
		this.shareClickListener = listener;
	}
	
	public void setRowLongClickListener(ItemLongClickCallback listener) {
		this.rowLongClickListener = listener;
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent) {		
		// A recycled row keeps its old contents, which is why every field is set again below,
		// including the application label's visibility.
		if (view == null) {
			view = inflater.inflate(R.layout.item_share_button, null);
		}
		// Rows at or past the item count are returned unfilled.
		if (position < getCount()) {
			ShareButton item = getItem(position);
			
			if (item != null) {
				String activity = item.activityLabel;
				if (TextUtils.isEmpty(activity)) {
					activity = getContext().getString(R.string.label_not_set);
				}
				
				((TextView)view.findViewById(R.id.activity_label)).setText(activity);
				((TextView)view.findViewById(R.id.activity_label)).setTypeface(TypefaceProvider.getPrimaryTypeface(getContext()));
				
				String application = item.applicationLabel;
				if (TextUtils.isEmpty(application)) {
					// GONE also frees the label's space in the layout, unlike INVISIBLE.
					view.findViewById(R.id.application_label).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.application_label).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.application_label)).setText(application);
					((TextView)view.findViewById(R.id.application_label)).setTypeface(TypefaceProvider.getSecondaryTypeface(getContext()));
				}
				
				// ic_action_share_light is used whenever the item has no ServiceIcon.
				int icon = 0;
				ServiceIcon serviceIcon = item.icon;
				if (serviceIcon != null) {
					icon = serviceIcon.getLightIconRes();
				} else {
					icon = R.drawable.ic_action_share_light;
				}
				((ImageView)view.findViewById(R.id.icon)).setImageResource(icon);
				
				// Listeners are rebuilt on each bind with the current position, so a recycled row
				// reports its new position rather than its old one.
				view.findViewById(R.id.root).setOnClickListener(new ItemClickListener(this, position));
				
				view.findViewById(R.id.icon).setOnClickListener(new ItemActionClickListener(this, position));
				
				view.findViewById(R.id.root).setOnLongClickListener(new ItemLongClickListener(this, position));    
			}
		}
		
		
		return view;      
	}
}
