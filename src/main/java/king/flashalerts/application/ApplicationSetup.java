/*
 * Screen where the user picks which installed apps trigger flash alerts. onCreate runs init, which
 * sets up the two list groups and the adapter and loads the saved package list. Each onResume then
 * rebuilds the app lists from the PackageManager and checks that the NotifyService accessibility
 * service is on, prompting the user if it is not. Tapping a row or its checkbox goes through
 * handleClickItem, which flips the item, updates listPackageApp and saves the whole list to
 * DataPreferences.
 */
package king.flashalerts.application;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import king.flashalerts.DataPreferences;
import king.flashalerts.R;

@SuppressLint("NewApi")
public class ApplicationSetup extends AppCompatActivity implements View.OnClickListener,
        ExpandableListAdapter.CheckboxCallBack, ExpandableListView.OnChildClickListener {

    private Button btnAccessibility;

    private ExpandableListView lvApplication = null;

    /**
     * Index 0 is the social group and index 1 is everything else. fillData depends on init having
     * added them in this order.
     */
    private ArrayList<String> listHeader = new ArrayList<String>();

    /**
     * This map instance is the one handed to the adapter in init, so fillData clears and refills
     * it in place instead of replacing it.
     */
    private HashMap<String, ArrayList<AppObj>> appCollections = new HashMap<String, ArrayList<AppObj>>();

    private ArrayList<AppObj> listSocialApp = new ArrayList<AppObj>();
    private ArrayList<AppObj> listOthersApp = new ArrayList<AppObj>();

    private DataPreferences appPref;

    /**
     * Package names saved for the filter. After init it is never null.
     */
    private ArrayList<String> listPackageApp;

    private ExpandableListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_application);

        init();
    }

    /**
     * Runs on every onResume so that newly installed or removed apps show up. The lists are
     * cleared first so entries are not duplicated.
     */
    private void fillData() {
        appCollections.clear();
        listSocialApp.clear();
        listOthersApp.clear();

        String applicationName = null;

        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        AppObj appObject;

        for (ApplicationInfo packageInfo : packages) {

            appObject = new AppObj();

            // Skips the app whose package name is written here and any app flagged as a system
            // app.
            if (!packageInfo.packageName.equals("king.flashalerts.proversion")
                    && !isSystemPackage(packageInfo)) {

                appObject.setNamePackage(packageInfo.packageName);

                // If the package vanishes before the lookup, the exception is ignored. The object
                // is still added with a null name and unchecked.
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(packageInfo.packageName, 0);

                    applicationName = (ai != null ? pm.getApplicationLabel(ai) : "(unknown)").toString();

                    appObject.setName(applicationName);

                    // An app starts checked if its package is already in the saved list.
                    appObject.setChecked(isAdded(appObject.getNamePackage()));
                } catch (final PackageManager.NameNotFoundException e) {
                }

                if (appObject.isSocialApplication()) {
                    listSocialApp.add(appObject);
                } else {
                    listOthersApp.add(appObject);
                }
            }
        }

        appCollections.put(listHeader.get(0), listSocialApp);
        appCollections.put(listHeader.get(1), listOthersApp);

        // Both groups are opened here, and the group click listener in init keeps them open.
        lvApplication.expandGroup(0);
        lvApplication.expandGroup(1);

        listAdapter.notifyDataSetChanged();
    }

    private boolean isSystemPackage(ApplicationInfo applicationInfo) {

        // Tests the FLAG_SYSTEM bit in the app's flags.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Linear scan of the saved list, run once per installed app.
     */
    private boolean isAdded(String packageName) {
        for (int i = 0; i < listPackageApp.size(); i++) {
            if (packageName.equals(listPackageApp.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * check turn on accessibility
     */
    private boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        final String service = "king.flashalerts/king.flashalerts.NotifyService";
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
                    ':');

            if (accessibilityEnabled == 1) {
                String settingValue = Settings.Secure.getString(mContext
                                .getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    mStringColonSplitter.setString(settingValue);
                    while (mStringColonSplitter.hasNext()) {
                        String accessibilityService = mStringColonSplitter.next();

                        if (accessibilityService.equalsIgnoreCase(service)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        fillData();

        // While the service is off, the dialog reappears on every resume and the activate button
        // stays visible.
        if (!isAccessibilitySettingsOn(getApplicationContext())) {
            showDialog();
            btnAccessibility.setVisibility(View.VISIBLE);
            btnAccessibility.setText(R.string.activate);
        } else {
            btnAccessibility.setVisibility(View.GONE);
            btnAccessibility.setText(R.string.dissable);
        }
    }

    private void init() {
        listHeader.add(getString(R.string.social_application));
        listHeader.add(getString(R.string.others));

        appPref = DataPreferences.getInstance(this);

        lvApplication = findViewById(R.id.listApplication);
        listAdapter = new ExpandableListAdapter(this, listHeader,
                appCollections, this);
        lvApplication.setAdapter(listAdapter);
        lvApplication.setOnChildClickListener(this);

        btnAccessibility = findViewById(R.id.btnAccessibility);
        btnAccessibility.setOnClickListener(this);

        listPackageApp = appPref.getListAppFilter();

        if (listPackageApp == null) {
            listPackageApp = new ArrayList<String>();
        }

        // Returning true consumes group clicks, so the groups cannot be collapsed.
        lvApplication.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Notification");

        dialog.setMessage(R.string.require_turn_on_accessibility).setPositiveButton(R.string.activate,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openIntentSetupService();
                    }
                });

        dialog.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnAccessibility:
                openIntentSetupService();
                break;

            default:
                break;
        }

    }

    /**
     * NO_HISTORY keeps the settings screen out of the back stack once the user leaves it.
     */
    private void openIntentSetupService() {
        Intent goToSettings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        goToSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goToSettings);
    }

    /**
     * The adapter is refreshed before the saved list is changed. Unchecking removes the first
     * matching entry only, and checking appends the package without looking for an existing copy.
     */
    private void handleClickItem(int groupPosition, int childPosition) {
        AppObj appObject = (AppObj) listAdapter.getChild(groupPosition, childPosition);

        appObject.setChecked(!appObject.isChecked());

        listAdapter.notifyDataSetChanged();

        if (!appObject.isChecked()) {
            for (int i = 0; i < listPackageApp.size(); i++) {
                if (appObject.getNamePackage().equals(listPackageApp.get(i))) {
                    listPackageApp.remove(i);

                    break;
                }
            }
        } else {
            listPackageApp.add(appObject.getNamePackage());
        }

        // The whole list is saved after every toggle, so NotifyService sees it on its next event.
        appPref.setListAppFilter(listPackageApp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button closes this screen instead of navigating to a parent.
                this.finish();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * A checkbox tap has the same effect as a row tap.
     */
    @Override
    public void checkboxCallBack(int groupPosition, int childPosition) {
        handleClickItem(groupPosition, childPosition);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        handleClickItem(groupPosition, childPosition);

        // Returns false, reporting the child click as not consumed.
        return false;
    }
}
