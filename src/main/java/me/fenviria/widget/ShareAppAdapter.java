/*
 * Lists share targets given as ResolveInfo entries. Each row shows the app label, the activity
 * label and the icon, all loaded through the PackageManager. Tapping a row's root view calls the
 * listener set by setListener, through ShareClickListener, with that row's position.
 */
package me.fenviria.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.fenviria.R;
import me.fenviria.search.TypefaceProvider;

public class ShareAppAdapter extends ArrayAdapter {
    /**
     * Package-private so ShareClickListener can read it at click time; while it is null, taps do
     * nothing.
     */
    ShareTargetCallback listener;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    public ShareAppAdapter(Context context, List list) {
        super(context, R.layout.item_share_button, list);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.packageManager = context.getPackageManager();
    }

    public void setListener(ShareTargetCallback shareTargetCallback) {
        this.listener = shareTargetCallback;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Passing null as the parent means the layout's root layout parameters are not
            // applied; a recycled view is reused as it is.
            view = this.inflater.inflate(R.layout.item_share_button, null);
        }
        if (i < getCount()) {
            ResolveInfo resolveInfo = (ResolveInfo) getItem(i);
            // Both labels have line breaks removed before display, and the app label uses the
            // regular face while the activity label uses the bold one.
            if (resolveInfo != null) {
                ((TextView) view.findViewById(R.id.application_label)).setText(this.packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString().replaceAll("\n", ""));
                ((TextView) view.findViewById(R.id.application_label)).setTypeface(TypefaceProvider.getRegularTypeface(getContext()));
                ((TextView) view.findViewById(R.id.activity_label)).setText(resolveInfo.loadLabel(this.packageManager).toString().replaceAll("\n", ""));
                ((TextView) view.findViewById(R.id.activity_label)).setTypeface(TypefaceProvider.getBoldTypeface(getContext()));
                ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(resolveInfo.loadIcon(this.packageManager));
                // A new listener is bound on every call, so a recycled row reports its current
                // position rather than the one it was first made for.
                view.findViewById(R.id.root).setOnClickListener(new ShareClickListener(this, i));
            }
        }
        return view;
    }
}
