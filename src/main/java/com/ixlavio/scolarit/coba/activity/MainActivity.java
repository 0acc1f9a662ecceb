/*
 * Hosts the app's main screen: a navigation drawer beside a content area where one menu section's
 * fragment is shown at a time. onCreate fills the ID-card views and the drawer header from stored
 * profile preferences and sets up the toolbar. It then loads the home section, unless the
 * launching intent names a push-notification target; in that case onResume opens the target
 * through loadFragment. A drawer pick is parked in mToOpenMenuFragment and applied by
 * performOpenMenuFragment when the drawer finishes closing on phones, or at once on tablets.
 * loadMainFragment checks the feature permission, restyles the toolbar, records
 * mCurrentMenuFragment and swaps the fragment. Saved brightness defaults survive recreation, and
 * onPause writes the saved brightness mode back to the system settings.
 */
package com.ixlavio.scolarit.coba.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Picasso;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.events.ReloadHomeEvent;
import com.ixlavio.scolarit.coba.factory.ScolarITFactory;
import com.ixlavio.scolarit.coba.fragment.AboutFragment;
import com.ixlavio.scolarit.coba.fragment.AgendaFragment;
import com.ixlavio.scolarit.coba.fragment.CanceledSessionsFragment;
import com.ixlavio.scolarit.coba.fragment.FollowUpFragment;
import com.ixlavio.scolarit.coba.fragment.InboxPagerFragment;
import com.ixlavio.scolarit.coba.fragment.SearchFragment;
import com.ixlavio.scolarit.coba.fragment.SessionsFragment;
import com.ixlavio.scolarit.coba.fragment.home.HomeFragment;
import com.ixlavio.scolarit.coba.model.Notification;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkUser;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.Constants.FEATURE;
import com.ixlavio.scolarit.coba.utils.Constants.MENU_FRAGMENT;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.NavigationManager;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.ixlavio.scolarit.coba.utils.Utils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener {

    /**
     * The log tag is the fully qualified class name, so log lines from this screen can be filtered
     * by it.
     */
    private static final String TAG = MainActivity.class.getName();

    private Toolbar mToolbar;
    private TextView mNotificationText;
    private DrawerLayout mDrawer;
    private NavigationView mLeftNavigationView;
    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Section currently displayed. It is written only by loadMainFragment after the permission
     * check passes, so it stays null until the first successful load. Back navigation, the
     * pending-selection check and the logout-cancel path all read it.
     */
    private MENU_FRAGMENT mCurrentMenuFragment;

    /**
     * Found only when the inflated layout contains a barcode image; isIdCardMode reports whether
     * it was found.
     */
    private ImageView mBarcodeImage;

    /**
     * Section chosen in the drawer but not yet loaded. Null means no fragment change, which is the
     * case for entries that open an activity, show a dialog or refresh the profile.
     */
    private MENU_FRAGMENT mToOpenMenuFragment;

    /**
     * Keys under which the brightness defaults are stored in the saved-instance bundle.
     */
    private final static String STATE_BRIGHTNESS = "STATE_BRIGHTNESS";
    private final static String STATE_BRIGHTNESS_MODE = "STATE_BRIGHTNESS_MODE";
    /**
     * Holds -1 as a sentinel meaning no default has been captured; onPause leaves the system
     * settings alone while it is -1.
     */
    private int mDefaultBrightness;
    private int mDefaultBrightnessMode;
    /**
     * Both of these are reassigned by initBrightness on every resume, before onPause can use them.
     */
    private ContentResolver mCResolver;
    private Window mWindow;

    /**
     * Matched in onRequestPermissionsResult; other request codes go to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Inherited check, run before any view is built.
        checkTokenValidity();

        // Only a bundle written by this class's onSaveInstanceState carries the key. A fresh
        // launch, or a bundle without it, falls to the -1 sentinel.
        if(savedInstanceState != null && savedInstanceState.containsKey(STATE_BRIGHTNESS)) {
            mDefaultBrightness = savedInstanceState.getInt(STATE_BRIGHTNESS);
            mDefaultBrightnessMode = savedInstanceState.getInt(STATE_BRIGHTNESS_MODE);

            Logg.d(TAG, "restore mDefaultBrightness=" + mDefaultBrightness +
                    " mDefaultBrightnessMode=" + mDefaultBrightnessMode);
        } else {
            // Only the brightness value is reset here; the mode keeps its field default of 0.
            mDefaultBrightness = -1;
        }

        // buildViews must run before initToolbar, because it assigns mToolbar. Without it,
        // initToolbar would find mToolbar null and skip all toolbar wiring.
        buildViews();
        initToolbar();

        // When a notification target is pending, home is not loaded here. The onResume that
        // follows calls loadFragment, which opens the target, so the content area is replaced only
        // once.
        if(!getIntent().hasExtra("EXTRA_OPEN_FRAGMENT")) {
            loadMainFragment(MENU_FRAGMENT.HOME, true);
        }

        // Refresh the profile silently when an update is allowed
        if(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.USER, false)) {
            // Passing true suppresses the progress dialog and any result message.
            refreshProfile(true);
        }
    }

    /**
     * Turns notification extras into a section to open. The category id from EXTRA_OPEN_FRAGMENT
     * is matched against each Notification.CATEGORY getId, and an id matching no category keeps
     * the MESSAGE default. For example, an unknown id 42 still opens EMAILS, using the folder from
     * push data 1. The two push-data extras mean different things per category.
     */
    private void loadFragment() {
        int categoryInt = getIntent().getIntExtra("EXTRA_OPEN_FRAGMENT", -1);
        // Fallback category used when the id matches none of the enum values.
        Notification.CATEGORY category = Notification.CATEGORY.MESSAGE;

        // A missing extra yields -1, so ordinary resumes skip everything here.
        if(categoryInt > -1) {
            // Get Category
            for(Notification.CATEGORY searchCategory : Notification.CATEGORY.values()) {
                if (searchCategory.getId() == categoryInt) {
                    category = searchCategory;
                    break;
                }
            }

            Logg.i(TAG, "loadFragment categoryInt=" + categoryInt + " / category=" + category.name());

            Bundle bundle = new Bundle();
            // Every notification target is told to force an update of its data.
            bundle.putBoolean("EXTRA_FORCE_UPDATE", true);

            switch (category) {
                case MESSAGE:
                    int folderId = -1;

                    try {
                        // A missing or non-numeric string makes parseInt throw; the exception is
                        // caught, leaving folderId at -1.
                        folderId = Integer.parseInt(getIntent().getStringExtra("EXTRA_PUSH_DATA_1"));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    Logg.i(TAG, "loadFragment MESSAGE folderId=" + folderId + " / messageKey=" +
                            getIntent().getStringExtra("EXTRA_PUSH_DATA_2"));

                    bundle.putInt("EXTRA_FOLDER_ID", folderId);
                    bundle.putString("EXTRA_INBOX_MESSAGE_KEY", getIntent().getStringExtra("EXTRA_PUSH_DATA_2"));

                    loadMainFragment(MENU_FRAGMENT.EMAILS, true, bundle);
                    break;

                case DOCUMENT:
                case RESOURCE:
                    String studentKey = getIntent().getStringExtra("EXTRA_PUSH_DATA_2");

                    // The string "-1" means no particular student. Otherwise the global selected
                    // user is switched before the fragment is created, so the fragment starts on
                    // that student. For DOCUMENT, RESOURCE and EVALUATION_RESULTS the student key
                    // sits in push data 2.
                    if(!studentKey.equals("-1")) {
                        UserHelper.setSelectedUser(studentKey);
                        bundle.putString("EXTRA_STUDENT_KEY", studentKey);
                    }

                    loadMainFragment(MENU_FRAGMENT.SESSION, true, bundle);
                    break;

                case EVALUATION_RESULTS:
                    studentKey = getIntent().getStringExtra("EXTRA_PUSH_DATA_2");

                    if(!studentKey.equals("-1")) {
                        UserHelper.setSelectedUser(studentKey);
                        bundle.putString("EXTRA_STUDENT_KEY", studentKey);
                    }

                    // The evaluation key comes from push data 1, while the student key comes from
                    // push data 2.
                    bundle.putString("EXTRA_EVALUATION_KEY",
                            getIntent().getStringExtra("EXTRA_PUSH_DATA_1"));

                    loadMainFragment(MENU_FRAGMENT.SESSION, true, bundle);
                    break;

                case CANCELED_SESSION:
                    // The date is passed on as the raw push string, with no parsing here.
                    bundle.putString("EXTRA_DATE", getIntent().getStringExtra("EXTRA_PUSH_DATA_1"));

                    loadMainFragment(MENU_FRAGMENT.CANCELED_SESSIONS, true, bundle);
                    break;

                case ABSENCE:
                    // For ABSENCE and FOLLOW_UP the student key sits in push data 1, unlike the
                    // document and evaluation categories.
                    studentKey = getIntent().getStringExtra("EXTRA_PUSH_DATA_1");

                    if(!studentKey.equals("-1")) {
                        UserHelper.setSelectedUser(studentKey);
                        bundle.putString("EXTRA_STUDENT_KEY",
                                getIntent().getStringExtra("EXTRA_PUSH_DATA_1"));
                    }

                    loadMainFragment(MENU_FRAGMENT.ABSENCES, true, bundle);
                    break;

                case FOLLOW_UP:
                    studentKey = getIntent().getStringExtra("EXTRA_PUSH_DATA_1");

                    if(!studentKey.equals("-1")) {
                        UserHelper.setSelectedUser(studentKey);
                        bundle.putString("EXTRA_STUDENT_KEY",
                                getIntent().getStringExtra("EXTRA_PUSH_DATA_1"));
                    }

                    loadMainFragment(MENU_FRAGMENT.FOLLOW_UP, true, bundle);
                    break;

            }

            // Removing the extra makes the redirect one-shot, so later resumes of the same intent
            // do not reopen the target.
            getIntent().removeExtra("EXTRA_OPEN_FRAGMENT");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On each resume the brightness state is set up first, then the unread badge is refreshed
        // (for example after returning from NotificationsActivity), and only then is any
        // notification target opened.
        initBrightness();
        updateNotificationCount();
        loadFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The values are written before super so they go into the same bundle that onCreate later
        // reads back.
        savedInstanceState.putInt(STATE_BRIGHTNESS, mDefaultBrightness);
        savedInstanceState.putInt(STATE_BRIGHTNESS_MODE, mDefaultBrightnessMode);

        Logg.d(TAG,"save mDefaultBrightness=" + mDefaultBrightness);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is checked. When it was granted, the brightness setup is
                // rerun.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBrightness();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Caches the content resolver and window that onPause later needs for the system settings
     * write, then calls changeBrightness with false.
     */
    private void initBrightness() {
        Logg.d(TAG, "initBrightness");

        mCResolver = getContentResolver();
        mWindow = getWindow();

        changeBrightness(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Settings.System.canWrite exists only from API 23. Below that, without the write
        // permission, and while no default has been captured (-1), system settings are left alone.
        if(Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(this) && mDefaultBrightness != -1) {
            // The saved mode is written back after changeBrightness(true), so the system settings
            // end up with the captured brightness mode.
            changeBrightness(true);

            Settings.System.putInt(
                    mCResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    mDefaultBrightnessMode);
        }
    }

    @Override
    protected void initToolbar() {
        // Runs on every section load through the initToolbarWith helpers, so the click listeners
        // and badge lookup are redone each time. mNotificationText is assigned here, and
        // updateNotificationCount does nothing until then.
        super.initToolbar();

        if(mToolbar != null) {
            ImageView burgerView = (ImageView) mToolbar.findViewById(R.id.burger);
            mNotificationText = (TextView) mToolbar.findViewById(R.id.notification_text);
            ViewGroup notificationLayout = (ViewGroup) mToolbar.findViewById(R.id.notification_layout);

            if(getSupportActionBar() != null) {
                // Turns off the default home and up affordances, so the custom burger icon is the
                // only drawer toggle in the toolbar.
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }

            // Without a burger view no listeners are attached, and the badge is not refreshed from
            // here.
            if(burgerView == null) {
                Logg.e(TAG, "abort init toolbar");
            } else {
                updateNotificationCount();

                // On tablets the burger is hidden. The other tablet branches never close the
                // drawer either: onBackPressed skips closing and item selection loads immediately.
                if(mIsTablet) {
                    burgerView.setVisibility(View.GONE);
                }

                burgerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawer.openDrawer(GravityCompat.START);
                    }
                });

                // Tapping the notification area opens NotificationsActivity; the badge is
                // recounted when this screen resumes.
                notificationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, NotificationsActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Toolbar style for every section except home: primary-colour background, white icons, visible
     * title and hidden logo. The styling is applied only when all four views are found.
     */
    private void initToolbarWithTitle(String title) {
        initToolbar();

        if(mToolbar != null) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            // Get views
            View logo = mToolbar.findViewById(R.id.logo);
            TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            ImageView burgerView = (ImageView) mToolbar.findViewById(R.id.burger);
            ImageView notificationView = (ImageView) mToolbar.findViewById(R.id.notification);

            if(logo != null && toolbarTitle != null && burgerView != null && notificationView != null) {
                // Change Icons
                burgerView.setImageResource(R.drawable.ic_hamburger_white_48dp);
                notificationView.setImageResource(R.drawable.ic_notification_white);

                // Manage views
                logo.setVisibility(View.GONE);
                toolbarTitle.setVisibility(View.VISIBLE);
                toolbarTitle.setText(title);
            }
        }
    }

    /**
     * Home style: white background with black icons for contrast, logo shown and text title
     * hidden.
     */
    private void initToolbarWithLogo() {
        initToolbar();

        if(mToolbar != null) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.white));

            // Get views
            View logo = mToolbar.findViewById(R.id.logo);
            TextView toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            ImageView burgerView = (ImageView) mToolbar.findViewById(R.id.burger);
            ImageView notificationView = (ImageView) mToolbar.findViewById(R.id.notification);

            if(logo != null && toolbarTitle != null && burgerView != null && notificationView != null) {
                // Change Icons
                burgerView.setImageResource(R.drawable.ic_hamburger_black_48dp);
                notificationView.setImageResource(R.drawable.ic_notification_black);

                // Manage views
                logo.setVisibility(View.VISIBLE);
                toolbarTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The unread count comes from the database and is cast to int. For example, 3 unread shows
     * "3", and 0 hides the badge entirely instead of showing a zero.
     */
    private void updateNotificationCount() {
        if(mNotificationText != null) {
            int unReadNotification = (int) mDatabaseManager.getUnReadNotificationCount();

            mNotificationText.setText(String.valueOf(unReadNotification));
            mNotificationText.setVisibility(unReadNotification == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the ID-card area and the drawer header from profile values in Prefs. Each block is
     * guarded by null checks, so a layout lacking some of these views skips only the blocks that
     * depend on them.
     */
    private void buildViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBarcodeImage = (ImageView) findViewById(R.id.barcode_image);

        TextView firstNameText = (TextView) findViewById(R.id.firstname_text);
        TextView lastNameText = (TextView) findViewById(R.id.lastname_text);
        TextView serviceDescriptionText = (TextView) findViewById(R.id.service_description_text);
        TextView daNumberText = (TextView) findViewById(R.id.da_number_text);
        TextView programServiceDescriptionText = (TextView) findViewById(R.id.program_service_description_text);
        TextView codeText = (TextView) findViewById(R.id.code_text);
        TextView expirationText = (TextView) findViewById(R.id.barcode_expiration_text);
        ImageView barCodeUserImageView = (ImageView) findViewById(R.id.user_avatar);

        // Manage the BarCode view
        String barCodeUrl = Prefs.getString("PREF_USER_BARCODE_URL", null);

        // A null or empty stored URL leaves the barcode image unloaded.
        if(mBarcodeImage != null && barCodeUrl != null && !barCodeUrl.isEmpty()) {
            // Load Barcode
            Picasso.with(this).load(Prefs.getString("PREF_USER_BARCODE_URL", ""))
                    .config(Bitmap.Config.RGB_565)
                    .fit()
                    .centerInside()
                    .into(mBarcodeImage);
        }

        // All seven text views must exist, otherwise no profile text and no avatar is set on the
        // card.
        if(firstNameText != null && lastNameText != null && serviceDescriptionText != null &&
                daNumberText != null && programServiceDescriptionText != null &&
                codeText != null && expirationText != null) {
            // Load Profile information
            firstNameText.setText(Prefs.getString("PREF_USER_FIRSTNAME", ""));
            lastNameText.setText(Prefs.getString("PREF_USER_LASTNAME", ""));
            serviceDescriptionText.setText(Prefs.getString("PREF_USER_SERVICE_DESCRIPTION", ""));
            daNumberText.setText(Prefs.getString("PREF_USER_DA_NUMBER", ""));
            programServiceDescriptionText.setText(Prefs.getString("PREF_USER_PROGRAMME_DESCRIPTION", ""));
            codeText.setText(Prefs.getString("PREF_USER_PERMANENT_CODE", ""));

            Date expirationDate = null;
            // The expiration date is parsed only when one is stored. Missing or unparseable values
            // show "??" in the formatted label.
            if(Prefs.getString("PREF_USER_EXPIRATION_ID_CARD", null) != null) {
                expirationDate = DateUtils.parseWebserviceDate(Prefs.getString("PREF_USER_EXPIRATION_ID_CARD", ""));
            }

            // The expiration label combines the stored period (default "??") with the formatted
            // date.
            expirationText.setText(mLangUtils.getString(
                R.string.barcode_expiration,
                Prefs.getString("PREF_USER_PERIOD_ID_CARD", "??"),
                expirationDate == null ? "??" : DateUtils.parseDateToDefaultFormat(expirationDate)
            ));

            String pictureUrl = Prefs.getString("PREF_USER_PICTURE_URL", "");

            // Load image view
            if(NavigationManager.enabled(FEATURE.STUDENT_ID)) {
                barCodeUserImageView.setVisibility(View.VISIBLE);
                Picasso.with(this)
                    .load(pictureUrl.isEmpty() ? "notfound" : pictureUrl)
                    .error(R.drawable.ic_avatar_empty_70dp)
                    .placeholder(R.drawable.ic_avatar_empty_70dp)
                    .config(Bitmap.Config.RGB_565)
                    .into(barCodeUserImageView);
            } else {
                barCodeUserImageView.setVisibility(View.GONE);
            }
        }

        // build menu
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLeftNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);

        // When the navigation view exists, mDrawer is used here without its own null check, so the
        // layout is expected to provide both together.
        if(mLeftNavigationView != null) {
            mLeftNavigationView.setNavigationItemSelectedListener(this);
            mDrawer.addDrawerListener(this);
            // Menu visibility and titles are set before the header is inflated; the same method is
            // rerun on ReloadHomeEvent.
            buildLeftMenuEntries();

            // The header is inflated at runtime, so its views are looked up on the returned header
            // view, not through the activity.
            View headerLayout = mLeftNavigationView.inflateHeaderView(R.layout.nav_header_main);
            ImageView closeView = (ImageView) headerLayout.findViewById(R.id.close_button);
            ImageView userImageView = (ImageView) headerLayout.findViewById(R.id.user_image_view);
            TextView userNameText = (TextView) headerLayout.findViewById(R.id.user_name_text);
            TextView userEmailText = (TextView) headerLayout.findViewById(R.id.user_email_text);

            // Load Profile information
            userNameText.setText(
                mLangUtils.getString(
                    R.string.navigation_header_name_placeholder,
                    Prefs.getString("PREF_USER_FIRSTNAME", ""),
                    Prefs.getString("PREF_USER_LASTNAME", "")
                )
            );
            userEmailText.setText(Prefs.getString("PREF_USER_EMAIL", ""));

            String pictureUrl = Prefs.getString("PREF_USER_PICTURE_URL", "");

            // Load image view
            if(NavigationManager.enabled(FEATURE.STUDENT_ID)) {
                userImageView.setVisibility(View.VISIBLE);
                Picasso.with(this)
                        .load(pictureUrl.isEmpty() ? "notfound" : pictureUrl)
                        .error(R.drawable.ic_avatar_empty_70dp)
                        .placeholder(R.drawable.ic_avatar_empty_70dp)
                        .config(Bitmap.Config.RGB_565)
                        .into(userImageView);
            } else {
                userImageView.setVisibility(View.GONE);
            }

            // The close button is hidden on tablets.
            if(mIsTablet) {
                closeView.setVisibility(View.GONE);
            }

            // Closing goes through onBackPressed, which on phones closes the drawer when it is
            // open.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Build left menu entries depending allowed feature for user's role
     */
    private void buildLeftMenuEntries() {
        // Walks as many menu items as there are MENU_FRAGMENT values, by index, so the menu needs
        // at least that many items. An item's visibility comes from whether at least one user has
        // the matching feature. Home, settings, guest, suggestion, about, logout and refresh stay
        // visible; the map entry is always hidden. Titles are re-read through mLangUtils on each
        // run.
        Menu menu = mLeftNavigationView.getMenu();

        for(int i = 0; i < MENU_FRAGMENT.values().length; i++) {
            MenuItem menuItem = menu.getItem(i);
            int menuItemId = menuItem.getItemId();
            int titleRes = -1;
            // Items default to visible with no title change; only the cases below alter them.
            boolean isEnabled = true;

            switch(menuItemId) {
                case R.id.nav_home:
                    titleRes = R.string.sidebar_home;
                    break;

                case R.id.nav_mail:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.EMAILS);
                    titleRes = R.string.sidebar_mail;
                    break;

                case R.id.nav_send_message:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.SEND_MESSAGE);
                    titleRes = R.string.sidebar_send_message;
                    break;

                case R.id.nav_agenda:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.AGENDA);
                    titleRes = R.string.sidebar_agenda;
                    break;

                case R.id.nav_session:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.SESSION);
                    titleRes = R.string.sidebar_session;
                    break;

                case R.id.nav_id_card:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.STUDENT_ID);
                    titleRes = R.string.sidebar_id_card;
                    break;

                case R.id.nav_canceled_sessions:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.CANCELED_SESSIONS);
                    // Teachers get a different label for the same canceled-sessions entry.
                    titleRes = Utils.getUserType() == Utils.USER_TYPE.TEACHER ?
                            R.string.sidebar_canceled_sessions_teacher :
                            R.string.sidebar_canceled_sessions;
                    break;

                case R.id.nav_absences:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.ABSENCES);
                    // The factory returns a string resource id that is used like the fixed ones.
                    titleRes = ScolarITFactory.generateAbsenceMenuTitle(true);
                    break;

                case R.id.nav_follow_up:
                    // Follow-up visibility comes from the factory check instead of a feature flag.
                    isEnabled = ScolarITFactory.canShowFollowUp();
                    titleRes = R.string.sidebar_followup;
                    break;

                case R.id.nav_map:
                    isEnabled = false;
                    break;

                case R.id.nav_search:
                    isEnabled = NavigationManager.enabledForAtLeastOneUser(FEATURE.RECHERCHE);
                    titleRes = R.string.sidebar_search;
                    break;

                case R.id.nav_settings:
                    titleRes = R.string.sidebar_settings;
                    break;

                case R.id.nav_guest:
                    titleRes = R.string.sidebar_guest;
                    break;

                case R.id.nav_suggestion:
                    titleRes = R.string.sidebar_suggestion;
                    break;

                case R.id.nav_about:
                    titleRes = R.string.sidebar_about;
                    break;

                case R.id.nav_logout:
                    titleRes = R.string.sidebar_logout;
                    break;

                case R.id.nav_refresh:
                    titleRes = R.string.sidebar_refresh;
                    break;
            }

            menuItem.setVisible(isEnabled);

            // -1 keeps the title already defined for the item.
            if(titleRes != -1) {
                Logg.d(TAG, "titleRes=" + titleRes + " value=" + mLangUtils.getString(titleRes));
                menu.getItem(i).setTitle(mLangUtils.getString(titleRes));
            }
        }
    }

    /**
     * True when the inflated layout holds the barcode image.
     */
    public boolean isIdCardMode() {
        return mBarcodeImage != null;
    }

    /**
     * Called with false from initBrightness on each resume, and with true from onPause before the
     * saved brightness mode is written back.
     */
    private void changeBrightness(boolean reset) {
    }

    @Override
    public void onBackPressed() {
        // If something else than HOME, return to HOME, after we close app
        Logg.d(TAG, "current orientation=" + getResources().getConfiguration().orientation);

        // Three tiers. First, on phones an open drawer is closed. Next, any section other than
        // home goes back to home; this includes the case where nothing has been loaded yet, since
        // null differs from HOME. Otherwise default handling runs. For example, on a phone showing
        // AGENDA with the drawer shut, one back press loads HOME and a second one runs the
        // default.
        if(!mIsTablet && mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else if(mDrawer != null && mCurrentMenuFragment != MENU_FRAGMENT.HOME) {
            loadMainFragment(MENU_FRAGMENT.HOME, true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sections only record a pending target here. Action entries run their activity, dialog or
     * refresh at once and clear the target. On phones, closing the drawer leads to onDrawerClosed,
     * so the fragment swap waits until the drawer has closed. Tablets load at once. Returning true
     * marks the tapped item as selected. Unmatched ids, home included, map to HOME.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_session) {
            mToOpenMenuFragment = MENU_FRAGMENT.SESSION;
        } else if (id == R.id.nav_agenda) {
            mToOpenMenuFragment = MENU_FRAGMENT.AGENDA;
        } else if (id == R.id.nav_mail) {
            mToOpenMenuFragment = MENU_FRAGMENT.EMAILS;
        } else if (id == R.id.nav_send_message) {
            // Null so the drawer closing afterwards does not swap the content.
            mToOpenMenuFragment = null;
            showSendMessageActivity();
        } else if (id == R.id.nav_canceled_sessions) {
            mToOpenMenuFragment = MENU_FRAGMENT.CANCELED_SESSIONS;
        } else if (id == R.id.nav_follow_up) {
            mToOpenMenuFragment = MENU_FRAGMENT.FOLLOW_UP;
        } else if (id == R.id.nav_absences) {
            mToOpenMenuFragment = MENU_FRAGMENT.ABSENCES;
        } else if (id == R.id.nav_search) {
            mToOpenMenuFragment = MENU_FRAGMENT.SEARCH;
        } else if (id == R.id.nav_suggestion) {
            mToOpenMenuFragment = null;
            showSuggestionActivity();
        } else if (id == R.id.nav_logout) {
            mToOpenMenuFragment = null;
            showLogoutDialog();
        } else if (id == R.id.nav_guest) {
            mToOpenMenuFragment = null;
            showGuestActivity();
        } else if (id == R.id.nav_settings) {
            mToOpenMenuFragment = null;
            showSettingsActivity();
        } else if (id == R.id.nav_id_card) {
            mToOpenMenuFragment = null;
            showIdCardActivity();
        } else if(id == R.id.nav_refresh) {
            mToOpenMenuFragment = null;
            // A refresh started by the user is not silent, so it shows progress and then either a
            // snackbar or an error dialog.
            refreshProfile(false);
        } else if (id == R.id.nav_about) {
            mToOpenMenuFragment = MENU_FRAGMENT.ABOUT;
        } else {
            // Home, and any item not listed above, resolves to the home section.
            mToOpenMenuFragment = MENU_FRAGMENT.HOME;
        }

        // On tablets the drawer stays open, so there is no close event and the pending target is
        // applied here.
        if(!mIsTablet) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            performOpenMenuFragment();
        }

        return true;
    }

    /**
     * Opens the ID-card screen only when the STUDENT_ID feature is allowed.
     */
    private void showIdCardActivity() {
        if(NavigationManager.allowed(this, FEATURE.STUDENT_ID)) {
            Intent intent = new Intent(this, IdCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Asks the network manager for the user. The returned NetworkUser is not read here. silent
     * controls only the UI feedback: both callbacks hide the progress dialog and report the result
     * only when it was shown.
     */
    private void refreshProfile(final boolean silent) {
        if(!silent) {
            showProgressDialog();
        }

        mNetworkManager.getUser(new GenericNetworkCallback<NetworkUser>() {
            @Override
            public void onNetworkResult(NetworkUser data) {
                if(!silent) {
                    hideProgressDialog();
                    // The confirmation is anchored to the coordinator layout.
                    showSnackBar(mCoordinatorLayout, R.string.general_update_done);
                }
            }

            @Override
            public void onNetworkError(NetworkError error) {
                if(!silent) {
                    hideProgressDialog();
                    showAlertDialog(
                        R.string.general_error,
                        mLangUtils.getString(R.string.login_refresh_profile_error),
                        R.string.general_ok,
                        null
                    );
                }
            }
        });
    }

    private void showGuestActivity() {
        final Intent i = new Intent(this, InformationsActivity.class);

        // The screen title is passed under the "PREF_TITLE" extra, using the localized guest
        // label.
        i.putExtra("PREF_TITLE", mLangUtils.getString(R.string.sidebar_guest));

        startActivity(i);
    }

    private void showSettingsActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    private void showSuggestionActivity() {
        Intent intent = new Intent(this, SuggestionActivity.class);
        startActivity(intent);
    }

    private void showSendMessageActivity() {
        Intent intent = new Intent(this, WriteMessageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Also fires when the user dismisses the drawer without picking anything; the pending target
     * is null then, so nothing loads.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        performOpenMenuFragment();
    }

    /**
     * Skips the reload when the pending section is already shown. The target is always cleared, so
     * a later close does not reload. For example, tapping Agenda while on AGENDA just closes the
     * drawer. Passing false is enough because the navigation view already marked the tapped item.
     */
    private void performOpenMenuFragment() {
        if(mToOpenMenuFragment != null &&
                mCurrentMenuFragment != mToOpenMenuFragment) {
            loadMainFragment(mToOpenMenuFragment, false);
        }
        mToOpenMenuFragment = null;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    private void showLogoutDialog() {
        // Cancel reloads the current section with manual menu selection, so the menu selection
        // points back at the displayed section instead of the logout entry. OK logs out through
        // the inherited logout.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder
                .setTitle(mLangUtils.getString(R.string.logout_confirmation_title))
                .setMessage(mLangUtils.getString(R.string.logout_confirmation_message))
                .setNegativeButton(mLangUtils.getString(R.string.general_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadMainFragment(mCurrentMenuFragment, true);
                    }
                })
                .setPositiveButton(mLangUtils.getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(true);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Convenience overload for loads that need no fragment arguments.
     */
    public void loadMainFragment(MENU_FRAGMENT menuFragment, boolean manuallySelectMenu) {
        loadMainFragment(menuFragment, manuallySelectMenu, null);
    }

    /**
     * Does nothing without a navigation view. Each section maps to a new fragment, a toolbar title
     * and a feature permission. A null title marks home and selects the logo toolbar. When
     * permission is denied nothing changes: the current fragment, toolbar and mCurrentMenuFragment
     * are all kept. ABOUT and the home default always pass.
     */
    public void loadMainFragment(MENU_FRAGMENT menuFragment, boolean manuallySelectMenu,
                                 Bundle bundle) {
        if(mLeftNavigationView == null) {
            Logg.i(TAG, "loadMainFragment abort");
            return;
        }

        Fragment newFragment;
        String title;
        boolean isAllowed = true;

        switch (menuFragment) {
            case SESSION:
                newFragment = new SessionsFragment();
                title = mLangUtils.getString(R.string.sidebar_session);
                isAllowed = NavigationManager.allowed(this, FEATURE.SESSION);
                break;
            case AGENDA:
                // The agenda opens on the current date in week display.
                newFragment = AgendaFragment.newInstance(
                    Calendar.getInstance(),
                    AgendaFragment.DISPLAY.WEEK,
                    8.0,
                    0,
                    null
                );
                title = mLangUtils.getString(R.string.sidebar_agenda);
                isAllowed = NavigationManager.allowed(this, FEATURE.AGENDA);
                break;
            case EMAILS:
                newFragment = new InboxPagerFragment();
                title = mLangUtils.getString(R.string.sidebar_mail);
                isAllowed = NavigationManager.allowed(this, FEATURE.EMAILS);
                break;
            case SEND_MESSAGE:
                // SEND_MESSAGE shows the same inbox pager, with the same title and permission as
                // EMAILS.
                newFragment = new InboxPagerFragment();
                title = mLangUtils.getString(R.string.sidebar_mail);
                isAllowed = NavigationManager.allowed(this, FEATURE.EMAILS);
                break;
            case ABSENCES:
                newFragment = ScolarITFactory.generateAbsenceFragment();
                title = mLangUtils.getString(ScolarITFactory.generateAbsenceMenuTitle(true));
                isAllowed = NavigationManager.allowed(this, FEATURE.ABSENCES);
                break;
            case FOLLOW_UP:
                newFragment = new FollowUpFragment();
                title = mLangUtils.getString(R.string.sidebar_followup);
                isAllowed = NavigationManager.allowed(this, FEATURE.SUIVI);
                break;
            case SEARCH:
                newFragment = new SearchFragment();
                title = mLangUtils.getString(R.string.sidebar_search);
                isAllowed = NavigationManager.allowed(this, FEATURE.RECHERCHE);
                break;
            case CANCELED_SESSIONS:
                newFragment = new CanceledSessionsFragment();
                title = mLangUtils.getString(Utils.getUserType() == Utils.USER_TYPE.TEACHER ?
                    R.string.sidebar_canceled_sessions_teacher :
                    R.string.sidebar_canceled_sessions);
                isAllowed = NavigationManager.allowed(this, FEATURE.CANCELED_SESSIONS);
                break;
            case ABOUT:
                newFragment = new AboutFragment();
                title = mLangUtils.getString(R.string.sidebar_about);
                break;
            default:
                newFragment = new HomeFragment();
                // A null title here is what selects the logo toolbar below.
                title = null;
                break;
        }

        if(isAllowed) {
            // Recorded only after permission is granted, so back navigation and duplicate checks
            // always see the section actually on screen.
            mCurrentMenuFragment = menuFragment;

            if (title == null) {
                initToolbarWithLogo();
            } else {
                initToolbarWithTitle(title);
            }

            Logg.d(TAG, "select position = " + menuFragment.getMenuPosition());

            // A position of -1 means the section has no menu entry. Manual selection is needed
            // when the load did not come from a drawer tap, such as at startup, on back or from a
            // notification.
            if (manuallySelectMenu && menuFragment.getMenuPosition() > -1) {
                // We check which item correspond to current item
                mLeftNavigationView.getMenu().getItem(menuFragment.getMenuPosition()).setChecked(true);
            }

            // Set the title on toolbar too
            setTitle(title);

            // Notification extras such as the student, folder or date reach the fragment as its
            // arguments.
            if (bundle != null) {
                newFragment.setArguments(bundle);
            }

            // Create new transaction
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            // Replace whatever is in the main layout with this fragment
            fragTransaction.replace(R.id.main_layout, newFragment);

            // A plain commit after the activity state is saved throws IllegalStateException; this
            // variant lets late loads from dialogs or resume paths proceed, at the cost of the
            // change possibly not being restored.
            fragTransaction.commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void onNeedRefreshHome(ReloadHomeEvent event) {
        buildLeftMenuEntries();
    }

    public void showSnackBar(String text) {
        // Snackbars are anchored to the coordinator layout, so they position within it.
        showSnackBar(mCoordinatorLayout, text);
    }

    public void showSnackBar(@StringRes int text) {
        showSnackBar(mCoordinatorLayout, text);
    }
}
