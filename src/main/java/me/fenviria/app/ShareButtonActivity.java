/*
 * Manages a fixed set of three share slots. loadButtons merges the saved ShareButton records with
 * blank placeholders and binds the rows to a ShareTargetAdapter. showActionDialog stores the
 * chosen row in pendingPosition and opens a list dialog. onItemClick then sends choice 0, 1 or 2
 * to the icon picker, the app picker or a reset. Picker results return through onActivityResult
 * under request code 1 (icon) or 2 (target app). Each result changes its row in place, saves it
 * through ShareButtonDao and refreshes the adapter.
 */
package me.fenviria.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.deploygate.sdk.DeployGate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.fenviria.R;
import me.fenviria.dao.ShareButtonDao;
import me.fenviria.entity.ShareButton;
import me.fenviria.entity.ServiceIcon;
import me.fenviria.search.ThemeHelper;
import me.fenviria.widget.AlertDialogBuilder;
import me.fenviria.widget.AlertItemCallback;
import me.fenviria.widget.ShareTargetAdapter;

/**
 * Settings for the three share buttons. Each row is a ShareButton whose position is the 1-based
 * slot number, so list index i holds position i + 1.
 */
public final class ShareButtonActivity extends SherlockFragmentActivity
        implements AlertItemCallback {

    // ----------------------------------------------------------------------------------------- //
    // constant values
    // ----------------------------------------------------------------------------------------- //
    private static final Map<String, ServiceIcon>
            packageToService = new HashMap<String, ServiceIcon>();

    static {
        // Maps a share target's package name to the ServiceIcon that applyKnownService gives it.
        // Several packages share one icon: two map to MAIL, two to MONOLOG and two to TICK.
        packageToService.put(
                "com.google.android.apps.blogger",
                ServiceIcon.BLOGGER
        );
        packageToService.put(
                "com.google.android.apps.docs",
                ServiceIcon.DRIVE
        );
        packageToService.put(
                "com.dropbox.android",
                ServiceIcon.DROPBOX
        );
        packageToService.put(
                "com.evernote",
                ServiceIcon.EVERNOTE
        );
        packageToService.put(
                "com.facebook.katana",
                ServiceIcon.FACEBOOK
        );
        packageToService.put(
                "com.github.mobile",
                ServiceIcon.GITHUB
        );
        packageToService.put(
                "com.google.android.gm",
                ServiceIcon.GMAIL
        );
        packageToService.put(
                "com.google.android.apps.plus",
                ServiceIcon.GPLUS
        );
        packageToService.put(
                "com.hatena.android.bookmark",
                ServiceIcon.HATENABOOKMARK
        );
        packageToService.put(
                "jp.naver.line.android",
                ServiceIcon.LINE
        );
        packageToService.put(
                "com.linkedin.android",
                ServiceIcon.LINKEDIN
        );
        packageToService.put(
                "jp.mixi",
                ServiceIcon.MIXI
        );
        packageToService.put(
                "jp.co.nttdocomo.carriermail",
                ServiceIcon.MAIL
        );
        packageToService.put(
                "net.grandnature.android.imodenotifier",
                ServiceIcon.MAIL
        );
        packageToService.put(
                "mobi.mobiroom",
                ServiceIcon.MOBIROOM
        );
        packageToService.put(
                "com.facebook.orca",
                ServiceIcon.MONOLOG
        );
        packageToService.put(
                "com.android.mms",
                ServiceIcon.MONOLOG
        );
        packageToService.put(
                "com.ideashower.readitlater.pro",
                ServiceIcon.POCKET
        );
        packageToService.put(
                "com.microsoft.skydrive",
                ServiceIcon.SKYDRIVE
        );
        packageToService.put(
                "com.stumbleupon.android.app",
                ServiceIcon.STUMBLEUPON
        );
        packageToService.put(
                "com.anydo",
                ServiceIcon.TICK
        );
        packageToService.put(
                "com.lakeridge.DueToday",
                ServiceIcon.TICK
        );
        packageToService.put(
                "com.tumblr",
                ServiceIcon.TUMBLR
        );
        packageToService.put(
                "com.twitter.android",
                ServiceIcon.TWITTER
        );
    }

    // ----------------------------------------------------------------------------------------- //
    // variables
    // ----------------------------------------------------------------------------------------- //
    private int pendingPosition;
    /**
     * Replaced by every loadButtons call, so after a reload or reset, rows taken from an older
     * adapter are no longer the ones on screen.
     */
    private ShareTargetAdapter adapter;

    // ----------------------------------------------------------------------------------------- //
    // methods
    // ----------------------------------------------------------------------------------------- //

    private void loadButtons() {

        // Cleared so a dialog choice made before the rows were rebuilt cannot act on a row of the
        // new list.
        pendingPosition = -1;

        // 登録済みアイテム読み込み
        ShareButtonDao dao;
        dao = new ShareButtonDao(getApplicationContext());
        // The merge below moves through savedItems with its own index and advances only when a
        // record's priority equals the current slot. The saved list must therefore be in ascending
        // priority order. A record that matches no slot in turn leaves the remaining slots blank.
        List<ShareButton> savedItems = dao.getItems();

        List<ShareButton> items = new ArrayList<ShareButton>();
        int index = 0;
        ShareButton button;
        // Always builds exactly three rows. For example, with saved priorities [1, 3]: slot 1
        // takes the first record and index becomes 1. Slot 2 sees priority 3, which does not equal
        // 2, so it gets a blank row. Slot 3 matches and takes the record.
        for (int id = 0; 3 > id; id++) {
            int position = id + 1;
            if (index < savedItems.size()) {
                button = savedItems.get(index);
                if (button.priority == position) {
                    items.add(button);
                    index += 1;
                } else {
                    // A placeholder carries only its slot priority, so an unsaved slot still has a
                    // row that the pickers can fill.
                    button = new ShareButton();
                    button.priority = position;
                    items.add(button);
                }
            } else {
                button = new ShareButton();
                button.priority = position;
                items.add(button);
            }
        }

        ListView list;
        list = (ListView) findViewById(R.id.list);
        // The listeners are built on this activity and rebound on every reload together with the
        // new adapter.
        adapter = new ShareTargetAdapter(this, items);
        adapter.setShareClickListener(new ShareButtonResetListener(this));
        adapter.setIconClickListener(new ShareButtonIconClickListener(this));
        adapter.setRowLongClickListener(new ShareButtonLongPressListener(this));
        list.setAdapter(adapter);
        list.setClickable(true);
        list.setItemsCanFocus(true);
        list.setFastScrollEnabled(true);

    }

    /**
     * Accepts only list indexes 0 to 2. The "id" extra is the 0-based row, while ShareButton
     * priority is 1-based. Request code 2 is the one onActivityResult treats as an app-picker
     * result.
     */
    private void launchSelectActivity(int position) {
        if (0 <= position && 3 > position) {
            Intent intent = new Intent(this, SelectActivityActivity.class);
            intent.putExtra("id", position);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Sets an icon only when the button has none and its package is in packageToService. An icon
     * the user already chose is therefore kept, and unknown packages leave the icon null.
     */
    private void applyKnownService(ShareButton button) {
        if (null != button) {
            if (null == button.icon) {
                if (!TextUtils.isEmpty(button.packageName) &&
                        packageToService.containsKey(button.packageName)) {
                    button.icon = packageToService.get(button.packageName);
                }
            }
        }
    }

    /**
     * Request code 1 marks the result as an icon choice. SelectIconActivity closes itself for a
     * negative id, and this range check already excludes that.
     */
    final void launchSelectIcon(int position) {
        if (0 <= position && 3 > position) {
            Intent intent = new Intent(this, SelectIconActivity.class);
            intent.putExtra("id", position);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The position must be within the adapter's rows, and the row's priority must be at least 1;
     * every row built by loadButtons has priority 1 to 3. The position is kept in pendingPosition
     * because onItemClick reads the target row from there, not from its own position argument.
     */
    final void showActionDialog(int position) {
        if (0 <= position && adapter.getCount() > position) {
            ShareButton button = adapter.getItem(position);
            if (null != button && 1 <= button.priority) {
                pendingPosition = position;

                AlertDialogBuilder builder;
                builder = new AlertDialogBuilder();
                // The order of these strings must match the cases in onItemClick: 0 picks an icon,
                // 1 picks an app, 2 resets.
                builder.setItems(getResources().getStringArray(R.array.dialog_items_for_share_button));
                builder.setCancelable(true);
                builder.build().show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Deletes the saved record and then rebuilds every row through loadButtons. The slot becomes a
     * blank placeholder again, and the adapter is replaced.
     */
    void resetButton(int position) {
        if (0 <= position && adapter.getCount() > position) {
            ShareButton button = adapter.getItem(position);
            if (null != button && 1 <= button.priority) {
                ShareButtonDao dao;
                dao = new ShareButtonDao(getApplicationContext());
                dao.delete(button);

                loadButtons();
            }
        }
    }

    // ----------------------------------------------------------------------------------------- //
    // override methods for UI callback
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void onItemClick(int position, DialogInterface dialog, int which) {
        // Choices outside 0 to 2 do nothing. pendingPosition is -1 when no dialog was opened
        // through showActionDialog, and each called method rejects -1 through its range check.
        switch (which) {
            case 0:
                launchSelectIcon(pendingPosition);
                break;
            case 1:
                launchSelectActivity(pendingPosition);
                break;
            case 2:
                resetButton(pendingPosition);
                break;
            default:
                break;
        }
        // Cleared after every choice, so a later callback without a new showActionDialog cannot
        // act on a stale row.
        pendingPosition = -1;
    }

    // ----------------------------------------------------------------------------------------- //
    // override methods for sub-activity launched for result
    // ----------------------------------------------------------------------------------------- //

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For an icon result, "id" is the 0-based row and "iconName" must be a ServiceIcon
        // constant name. Enum.valueOf throws on a null or unknown name.
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            // アイコン選択で戻った場合
            if (Activity.RESULT_OK == resultCode) {
                if (null != data) {
                    int id;
                    ServiceIcon icon;
                    id = data.getIntExtra("id", 0);
                    icon = ServiceIcon.valueOf(data.getStringExtra("iconName"));

                    ShareButton item;
                    // The row is changed in place on the adapter's own object, so
                    // notifyDataSetChanged is enough and no reload is needed. Priority is derived
                    // from the row, for example id 0 gives priority 1, so a blank placeholder is
                    // saved into the right slot.
                    item = adapter.getItem(id);
                    item.priority = id + 1;
                    item.icon = icon;

                    ShareButtonDao dao;
                    dao = new ShareButtonDao(getApplicationContext());
                    dao.save(item);

                    adapter.notifyDataSetChanged();
                }
            }
        } else if (2 == requestCode) {
            // For an app result, the ResolveInfo gives the package and activity names and both
            // labels. "id" picks the row the same way as for icon results.
            if (Activity.RESULT_OK == resultCode) {
                if (null != data) {
                    int id;
                    ResolveInfo resolveInfo;
                    id = data.getIntExtra("id", 0);
                    resolveInfo = data.getParcelableExtra("resolveInfo");

                    ShareButton item;
                    item = adapter.getItem(id);
                    item.priority = id + 1;
                    item.packageName = resolveInfo.activityInfo.packageName;
                    item.activityName = resolveInfo.activityInfo.name;
                    // Line breaks are removed from both labels, so each stored label is a single
                    // line of text.
                    item.applicationLabel =
                            getPackageManager()
                                    .getApplicationLabel(resolveInfo.activityInfo.applicationInfo)
                                    .toString().replaceAll("\n", "");
                    item.activityLabel =
                            resolveInfo.loadLabel(getPackageManager())
                                    .toString().replaceAll("\n", "");
                    // Runs after packageName is set, so the lookup uses the newly chosen app. An
                    // icon chosen earlier is still kept, because applyKnownService skips buttons
                    // that already have an icon.
                    applyKnownService(item);

                    ShareButtonDao dao;
                    dao = new ShareButtonDao(getApplicationContext());
                    dao.save(item);

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // ----------------------------------------------------------------------------------------- //
    // override methods of parent class
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        // Logs to DeployGate before the framework's onCreate runs.
        DeployGate.logInfo("ShareButtonActivity started");
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_share_button);

        TextView txtView;
        txtView = (TextView) findViewById(R.id.instruction_msg);
        // The count 3 in the message matches the three slots built by loadButtons and the range
        // checks.
        txtView.setText(
                getString(
                        R.string.msg_instruction_setting_share_button,
                        3
                )
        );

        // The rows are built once per creation; later picker results update them in place.
        loadButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the home/up item is handled; it returns false for anything else.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        }
        return handled;
    }
}
