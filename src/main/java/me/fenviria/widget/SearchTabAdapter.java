/*
 * Shows each SearchBox as a tab row from item_tab, replacing the default text in R.id.text with
 * the box's title.
 */
package me.fenviria.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import me.fenviria.R;
import me.fenviria.entity.SearchBox;

public class SearchTabAdapter extends ArrayAdapter {
    public SearchTabAdapter(Context context, List list) {
        super(context, R.layout.item_tab, R.id.text, list);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // super.getView inflates or reuses the row and fills R.id.text from the item's toString
        // first; the title then overwrites that text.
        View view2 = super.getView(i, view, viewGroup);
        if (i < getCount()) {
            SearchBox searchBox = (SearchBox) getItem(i);
            if (searchBox != null) {
                ((TextView) view2.findViewById(R.id.text)).setText(searchBox.title);
            }
        }
        return view2;
    }
}
