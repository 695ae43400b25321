/*
 * Runs the home screen: a three-page ViewPager of folders, recently added videos and playlists, a
 * custom tab row, a toolbar that swaps between its normal, search and selection rows, and a
 * navigation drawer of app actions. The pager and its fragments are built only once
 * requiredPermissions are held, so pagerAdapter stays null until then and filtering and refreshing
 * return early. currentTab routes search text, selection clearing, sharing, deleting and
 * refreshing to the matching fragment. Flags read from AppPref decide ad loading and which drawer
 * items are hidden on create, on onReady and on every resume.
 */
package com.sg.norvivel.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.listener.ReadyListener;
import app.listener.RefreshListener;
import app.ui.AdsManager;
import app.ui.AppConstants;
import app.ui.AppDialogs;
import app.ui.AppUtils;
import app.ui.PermissionUtils;
import app.ui.logging.AppLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.google.android.material.navigation.NavigationView;
import com.module.utils.Utils;
import com.sg.norvivel.R;
import com.sg.norvivel.adapter.HomePagerAdapter;
import com.sg.norvivel.datalayers.serverad.OnAdLoaded;
import com.sg.norvivel.datalayers.serverad.ServerAds;
import com.sg.norvivel.fragments.FolderViseFragment;
import com.sg.norvivel.fragments.PlayListFragment;
import com.sg.norvivel.fragments.RecentVideoFragment;
import com.sg.norvivel.notification.workmanager.NotificationWorkStart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements ReadyListener, OnAdLoaded,
        NavigationView.OnNavigationItemSelectedListener, RefreshListener {


    @BindView(R.id.ivCross)
    AppCompatImageView ivCross;
    @BindView(R.id.rlSearchView)
    RelativeLayout rlSearchView;
    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.rlToolBarView)
    RelativeLayout rlToolBarView;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.rlSelectionView)
    RelativeLayout rlSelectionView;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tvAllFolder)
    AppCompatTextView tvAllFolder;
    @BindView(R.id.viewAllFolder)
    View viewAllFolder;
    @BindView(R.id.tvRecentAdded)
    AppCompatTextView tvRecentAdded;
    @BindView(R.id.viewRecentAdded)
    View viewRecentAdded;
    @BindView(R.id.tvPlayList)
    AppCompatTextView tvPlayList;
    @BindView(R.id.viewPlayList)
    View viewPlayList;
    @BindView(R.id.rlTabButtons)
    RelativeLayout rlTabButtons;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navView)
    NavigationView navView;
    @BindView(R.id.rlTab)
    LinearLayout rlTab;
    @BindView(R.id.vpMain)
    ViewPager vpMain;
    @BindView(R.id.edtSearch)
    AppCompatEditText edtSearch;


    /**
     * These are set only in setupViewPager and are chosen by currentTab: 0 is folders, 1 is recent
     * and 2 is playlists.
     */
    FolderViseFragment folderFragment;
    RecentVideoFragment recentFragment;
    PlayListFragment playListFragment;
    HomePagerAdapter pagerAdapter;
    /**
     * onPageSelected assigns this only after its other work, so that work still sees the page
     * being left.
     */
    int currentTab;
    /**
     * Set when the launching intent has the comeFromDemo extra. It stops adLoad from redirecting
     * to DemoActivity.
     */
    boolean isFromDemo = false;
    private FileObserver fileObserver;

    private void setRegularFont(AppCompatTextView tvAppCompatTextView) {
        tvAppCompatTextView.setTypeface(ResourcesCompat.getFont(this, R.font.regular));
    }

    private void setupSearch() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters the current tab with the trimmed text, so typing "  ab "
                // filters by "ab". When hideSearchBar clears the field, this passes an empty query
                // in the same way.
                String query = s.toString().trim();
                filterCurrentTab(query);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setSemiboldFont(AppCompatTextView tvAppCompatTextView) {
        tvAppCompatTextView.setTypeface(ResourcesCompat.getFont(this, R.font.semibold));
    }

    private void setupDrawer() {
        // After the toggle is registered as a drawer listener, syncState applies the drawer's
        // current open or closed state to it.
        androidx.appcompat.app.ActionBarDrawerToggle actionBarDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navView.setNavigationItemSelectedListener(this);
    }

    private void setupViewPager() {
        recentFragment = new RecentVideoFragment();
        folderFragment = new FolderViseFragment();
        playListFragment = new PlayListFragment();
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), folderFragment, recentFragment, playListFragment);
        vpMain.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every fragment alive, so the three fields stay tied
        // to live pages while the user swipes.
        vpMain.setOffscreenPageLimit(3);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // These run before currentTab changes, so they act on the tab being left. For
                // example, swiping from 1 to 2 closes the search bar, clears the recent tab's
                // selection and refreshes its list, and only then sets currentTab to 2.
                hideSearchBar();
                exitSelectionMode();
                refreshCurrentTab();
                currentTab = position;
                switch (position) {
                    case 0:
                        // The argument is false because the pager is already on this page. Passing
                        // true would call setCurrentItem again.
                        selectFolderTab(false);
                        return;
                    case 1:
                        selectRecentTab(false);
                        return;
                    case 2:
                        selectPlayListTab(false);
                        return;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void checkPurchasePending() {
        // When IS_PURCHASE_PENDING is stored, a dialog reports it. This runs both from onCreate
        // and from onReady.
        if (AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            AppDialogs.showBuyAdFreePending(this);
        }
    }

    private void showPermissionDialog(int requestCode, String permissionMessage, String allowPermissionText) {
        PermissionUtils.dismissPermissionDialog();
        // When shouldShowRationale is false, the positive button opens the app settings with
        // requestCode, and onActivityResult handles the return. Otherwise the button asks for the
        // permissions again. The negative button ends the process with System.exit(0).
        PermissionUtils.showPermissionDialog(this, permissionMessage, allowPermissionText, view -> {
            if (!PermissionUtils.shouldShowRationale(this, requiredPermissions)) {
                AppUtils.openAppSettings(this, requestCode);
            } else {
                PermissionUtils.requestPermissions(this, requiredPermissions, requestCode);
            }
        }, view -> System.exit(0));
    }

    private void filterCurrentTab(String query) {
        // No pages yet: the storage permission was not granted.
        if (pagerAdapter == null) return;
        // Each fragment has its own filter method. A currentTab outside 0 to 2 filters nothing.
        switch (currentTab) {
            case 0:
                folderFragment.filterFolders(query);
                break;
            case 1:
                recentFragment.filterVideos(query);
                break;
            case 2:
                playListFragment.filterList(query);
                break;
        }
    }

    private void onAdFreeClicked() {
        // Offline users get only the connection dialog, and with ads already removed the item does
        // nothing. A consent form is loaded when AppConstants.consent holds nothing yet; otherwise
        // the cached consent is shown.
        if (AppUtils.isInternetConnected(this)) {
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                if (AppConstants.consent == null) {
                    loadConsentForm(this);
                } else {
                    showConsentDialog(true, this, AppConstants.consent);
                }
            }
        } else {
            AppDialogs.showInternetConnection(this);

        }
    }

    private void scheduleNotificationWork() {
        // Builds a one-time request delayed by the minutes AppUtils.getMinutesToNextSlot returns.
        // A new request is enqueued on each init, that is, on each onCreate.
        long delayMinTime = AppUtils.getMinutesToNextSlot();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                .setInitialDelay(delayMinTime, TimeUnit.MINUTES)
                .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(request);
    }

    private void initAds() {
        showConsentForm();
    }

    private void openDuplicateGroups() {
        openDuplicateFinder(AppConstants.typeCodeAudio);
    }

    private void exitSelectionMode() {
        // The toolbar row is restored on every tab. The selection is cleared only on tabs 1 and 2;
        // tab 0 gets just the toolbar reset.
        showToolbarMode();
        switch (currentTab) {
            case 1:
                recentFragment.clearSelection();
                break;
            case 2:
                playListFragment.clearSelection();
                break;

        }
    }

    private void deleteSelected() {
        // There is no branch for tab 0, so the delete button does nothing there.
        if (currentTab == 1) {
            recentFragment.confirmDeleteSelected();
        } else if (currentTab == 2) {
            playListFragment.showDeleteSelectedDialog();
        }
    }

    private void shareSelected() {
        // Any tab other than 1 goes to the playlist fragment. Tab 0 does not reach this, because
        // showSelectionMode hides ivShare on that tab.
        if (currentTab == 1) {
            recentFragment.shareSelectedVideos();
        } else {
            playListFragment.shareSelected();
        }
    }

    private void openDuplicateAll() {
        openDuplicateFinder(AppConstants.typeCodeVideo);

    }

    private void startFileObserver() {
        // Kept in a field so that it watches until onDestroy.
        fileObserver = new FileObserver("" + Environment.getExternalStorageDirectory(), FileObserver.ALL_EVENTS) {
            @Override
            public void onEvent(int event, String path) {
                AppLogger.log("observer", String.valueOf(event));
                AppLogger.log("observer path", path);
            }
        };
        fileObserver.startWatching();
    }

    private void hideMenuItem(int menuItemId) {
        Menu menu = navView.getMenu();
        MenuItem item = menu.findItem(menuItemId);
        // Hiding an item that is already hidden changes nothing, so onCreate, onReady and onResume
        // can each hide the same item.
        item.setVisible(false);
    }

    private void init() {
        // Runs once from onCreate. currentTab is reset to 0 before the pager may be built, so the
        // first page and currentTab agree. Without the permissions, building the pager waits for
        // onRequestPermissionsResult or onActivityResult under request code 1210.
        scheduleNotificationWork();
        isFromDemo = getIntent().hasExtra("comeFromDemo");
        ServerAds.load(this, this);
        setUpToolbar();
        initAds();
        setupDrawer();
        currentTab = 0;
        if (PermissionUtils.hasPermissions(this, requiredPermissions)) {
            setupViewPager();
        } else {
            PermissionUtils.requestPermissions(this, requiredPermissions, 1210);
        }
        setupSearch();
        startFileObserver();
    }

    private void openDuplicateFinder(int code) {
        Intent intent=new Intent(this,DuplicateFindActivity.class);
        // The extra tells DuplicateFindActivity which type code to search for.
        intent.putExtra(AppConstants.activityKey,code);
        startActivity(intent);
    }

    private void openLicenseDetail() {
        launchActivity(new Intent(this, LicenseDetailActivity.class));
    }

    /**
     * Highlights the folder tab in black semibold with its underline shown and greys the other two
     * tabs. With isSetCurrentItem true it also moves the pager, which fires onPageSelected; that
     * calls this method again with false.
     */
    private void selectFolderTab(boolean isSetCurrentItem) {
        tvAllFolder.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvPlayList.setTextColor(ContextCompat.getColor(this, R.color.app_color_gray));
        tvRecentAdded.setTextColor(ContextCompat.getColor(this, R.color.app_color_gray));
        viewAllFolder.setVisibility(View.VISIBLE);
        viewPlayList.setVisibility(View.GONE);
        viewRecentAdded.setVisibility(View.GONE);
        setSemiboldFont(tvAllFolder);
        setRegularFont(tvPlayList);
        setRegularFont(tvRecentAdded);
        if (isSetCurrentItem) {
            vpMain.setCurrentItem(0);
        }
    }

    private void onRemoveAdsClicked() {
        if (AppUtils.isInternetConnected(this)) {
            // The dialog's button starts purchaseAdFree. Offline users see only the connection
            // dialog.
            Utils.showDialogBuyAdFree(this, view -> purchaseAdFree());
        } else {
            AppDialogs.showInternetConnection(this);

        }
    }

    private void setUpToolbar() {
        ivSearch.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText(getString(R.string.mainscreentitle));
        ivEnd.setVisibility(View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Uses the same pattern as selectFolderTab, for page 2.
     */
    private void selectPlayListTab(boolean isSetCurrentItem) {
        tvPlayList.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvAllFolder.setTextColor(ContextCompat.getColor(this, R.color.app_color_gray));
        tvRecentAdded.setTextColor(ContextCompat.getColor(this, R.color.app_color_gray));
        viewPlayList.setVisibility(View.VISIBLE);
        viewAllFolder.setVisibility(View.GONE);
        viewRecentAdded.setVisibility(View.GONE);
        setSemiboldFont(tvPlayList);
        setRegularFont(tvAllFolder);
        setRegularFont(tvRecentAdded);
        if (isSetCurrentItem) {
            vpMain.setCurrentItem(2);
        }
    }

    /**
     * Uses the same pattern as selectFolderTab, for page 1.
     */
    private void selectRecentTab(boolean isSetCurrentItem) {
        tvRecentAdded.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvPlayList.setTextColor(ContextCompat.getColor(this, R.color.app_color_gray));
        tvAllFolder.setTextColor(ContextCompat.getColor(this, R.color.app_color_gray));
        viewRecentAdded.setVisibility(View.VISIBLE);
        viewPlayList.setVisibility(View.GONE);
        viewAllFolder.setVisibility(View.GONE);
        setSemiboldFont(tvRecentAdded);
        setRegularFont(tvPlayList);
        setRegularFont(tvAllFolder);
        if (isSetCurrentItem) {
            vpMain.setCurrentItem(1);
        }
    }

    private void refreshCurrentTab() {
        // Returns early while the permissions are missing. Each fragment reloads through its own
        // method.
        if (pagerAdapter == null) return;
        switch (currentTab) {
            case 0:
                folderFragment.refreshAdapter();
                break;
            case 1:
                recentFragment.refreshAdapterList();
                break;
            case 2:
                playListFragment.refreshList();
                break;
        }
    }

    private void showConsentForm() {
        initConsent(this);
    }

    private void showSearchBar() {
        // Shows the keyboard and focuses the field, then swaps the toolbar row for the search row;
        // hideSearchBar reverses both.
        AppUtils.toggleKeyboard(this, edtSearch);
        edtSearch.setSelection(0);
        edtSearch.requestFocus();
        edtSearch.setFocusable(true);
        rlSearchView.setVisibility(View.VISIBLE);
        rlToolBarView.setVisibility(View.GONE);
    }

    private void openAudioCutter() {
        startActivity(new Intent(this, AudioActivity.class));
    }

    @Override
    public void onReady() {
        // This is the ready callback that getReadyListener returns. The banner loads only when ad
        // consent has been recorded; otherwise the ad area is hidden.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsManager.loadBannerAd(rlAds, this);
        } else if (rlAds != null) {
            rlAds.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.addFreeVersion);
            hideMenuItem(R.id.navUserConsent);
        }
        checkPurchasePending();
    }

    @Override
    public void adLoad(boolean isLoaded) {
        // Unless the screen was opened from the demo, a stored isStatusChanged flag replaces it
        // with DemoActivity once ServerAds reports back, whatever isLoaded is.
        if (!isFromDemo) {
            if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        // This RefreshListener callback opens the privacy policy at the URL held in the consent
        // data cached in AppConstants.consent.
        Intent privacyIntent = new Intent(this, PrivacyPolicyActivity.class);
        privacyIntent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
        startActivity(privacyIntent);
    }

    public void hideSearchBar() {
        rlSearchView.setVisibility(View.GONE);
        rlToolBarView.setVisibility(View.VISIBLE);
        // Clearing the text fires the search watcher, so the current tab is filtered again with an
        // empty query.
        edtSearch.setText("");
        AppUtils.hideKeyboardForView(this, edtSearch);
    }

    public void showToolbarMode() {
        rlToolBarView.setVisibility(View.VISIBLE);
        rlSelectionView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1210 comes back from the app settings screen that showPermissionDialog
        // opens. The permissions are checked again, and either the pager is built or the dialog is
        // shown once more.
        if (requestCode == 1210) {
            if (PermissionUtils.hasPermissions(this, requiredPermissions)) {
                setupViewPager();
            } else {
                showPermissionDialog(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps out one layer at a time: selection mode first, then the search row (which
        // also refreshes the tab), then an open drawer, and only then ExitActivity.
        if (rlSelectionView.getVisibility() == View.VISIBLE) {
            showToolbarMode();
            exitSelectionMode();
            return;
        }

        if (rlSearchView.getVisibility() == View.VISIBLE) {
            hideSearchBar();
            refreshCurrentTab();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else

            launchActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // When ads are removed, both the consent item and the ad-free item are hidden. Users
        // without the EEA_USER flag never see the consent item.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.navUserConsent);
            hideMenuItem(R.id.addFreeVersion);
        }

        if (!AppPref.getInstance(this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.navUserConsent);
        }

        checkPurchasePending();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // After any branch the drawer is closed and the selection is reported as handled.
        switch (item.getItemId()) {
            case R.id.addFreeVersion:
                onRemoveAdsClicked();
                break;
            case R.id.navMp3Cutter:
                openAudioCutter();
                break;
            case R.id.navCheckUpdate:
                AppDialogs.showUpdateCheck(this);
                break;
            case R.id.navRateApp:
                Utils.showRateAppDialog(this, view -> AppUtils.openPlayStore(this));
                break;
            case R.id.navShareApp:
                AppUtils.shareText(this, getString(R.string.share_app_message));
                break;
            case R.id.navPrivacyPolicy:
                // Opening the privacy policy needs a connection. Without cached consent data,
                // loadPrivacyPolicy is used; otherwise the stored URL is opened directly.
                if (AppUtils.isInternetConnected(this)) {
                    if (AppConstants.consent == null) {
                        loadPrivacyPolicy(this);
                    } else {
                        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                        intent.putExtra("url", AppConstants.consent.getData().getAccount().getUrlPp());
                        startActivity(intent);
                    }
                } else {
                    AppDialogs.showInternetConnection(this);
                }
                break;
            case R.id.navLicenceAndCredits:
                openLicenseDetail();
                break;
            case R.id.navUserConsent:
                onAdFreeClicked();
                break;
            case R.id.navSettings:
                launchActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.navDuplicate:
                // The dialog's first callback searches with typeCodeVideo and its second with
                // typeCodeAudio.
                AppDialogs.showDuplicateFinder(this, view -> {
                    openDuplicateAll();
                }, view -> {
                    openDuplicateGroups();
                });

                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For example, with two permissions asked and one granted, the count is 1 of 2 and the
        // dialog is shown. An empty result array, as when the request is interrupted, matches 0 of
        // 0 but builds nothing.
        if (requestCode == 1210) {
            // Collect the permissions that were granted
            List<String> permissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                // The pager is built only if every requested permission was granted.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }
            if (permissionList.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    setupViewPager();
                }
            } else {
                showPermissionDialog(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }


    @Override
    protected void onResume() {
        // Ad and menu state is read again on each resume, so flags stored while the screen was
        // away take effect. The ad-free item is also hidden unless IS_FROM_PLAY_STORE is set.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsManager.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            hideMenuItem(R.id.addFreeVersion);
            hideMenuItem(R.id.navUserConsent);
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            hideMenuItem(R.id.addFreeVersion);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        AppUtils.hideKeyboardForView(this, edtSearch);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the observer started in init, so it no longer reports events after the activity is
        // gone.
        fileObserver.stopWatching();
        super.onDestroy();
    }

    @OnClick({R.id.ivSearch, R.id.llAllFolder, R.id.llRecentAdded, R.id.llPlayList, R.id.ivCross, R.id.ivShare, R.id.ivEnd, R.id.ivDelete, R.id.ivCloseSelection})
    public void onViewClicked(View view) {
        // Tab clicks pass true so that the pager moves. ivCross refreshes the tab after closing
        // the search row, and ivEnd toggles the drawer.
        switch (view.getId()) {
            case R.id.ivSearch:
                showSearchBar();
                break;
            case R.id.ivCross:
                hideSearchBar();
                refreshCurrentTab();
                break;
            case R.id.ivCloseSelection:
                exitSelectionMode();
                break;

            case R.id.ivShare:
                shareSelected();
                break;

            case R.id.ivDelete:
                deleteSelected();
                break;

            case R.id.llAllFolder:
                selectFolderTab(true);
                break;
            case R.id.llRecentAdded:
                selectRecentTab(true);
                break;
            case R.id.llPlayList:
                selectPlayListTab(true);
                break;
            case R.id.ivEnd:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
        }
    }


    /**
     * Swaps in the selection row. Share is hidden on the folder tab, which keeps shareSelected
     * from being reached with currentTab 0.
     */
    public void showSelectionMode() {
        rlToolBarView.setVisibility(View.GONE);
        rlSelectionView.setVisibility(View.VISIBLE);
        if(currentTab==0){
            ivShare.setVisibility(View.GONE);
        }else{
            ivShare.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected ReadyListener getReadyListener() {
        // Returning this activity makes onReady its ready callback.
        return this;
    }


}
