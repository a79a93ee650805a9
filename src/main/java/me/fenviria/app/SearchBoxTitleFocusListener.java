/*
 * When the source field loses focus with text in it and the target field is still empty, copies
 * the source text into the target; text already in the target is never overwritten.
 */
package me.fenviria.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class SearchBoxTitleFocusListener implements View.OnFocusChangeListener {

    final EditSearchBoxActivity activity;

    final EditText source;
    final EditText target;

    SearchBoxTitleFocusListener(EditSearchBoxActivity activity, EditText source, EditText target) {
        this.activity = activity;
        this.source = source;
        this.target = target;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(source.getText()) && TextUtils.isEmpty(target.getText())) {
            target.setText(source.getText());
        }
    }

}
