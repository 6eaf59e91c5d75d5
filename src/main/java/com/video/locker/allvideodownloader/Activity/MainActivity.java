/*
 * Runs the app's main screen: a navigation drawer and a five-slot bottom bar both decide what
 * fills content_frame. That is either the Folders, AllVideos or WhatsappStatus fragment placed by
 * selectItem, or a separate activity such as the audio player, browser or settings screen. The
 * chosen tab lives in default_check_View, which some tap handlers set and DefaultSelection replays
 * on create, on each resume and after a storage grant, repainting both navigators. Each bar or
 * drawer-row tap rechecks storage permission, and on API 23 and above most launches wait on a
 * granted flag cached in preferences. Back presses clear list selections, then close the drawer,
 * then confirm exit.
 */
package com.video.locker.allvideodownloader.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.locker.allvideodownloader.AppAds;
import com.video.locker.allvideodownloader.Fragment.AllVideos;
import com.video.locker.allvideodownloader.Fragment.Folders;
import com.video.locker.allvideodownloader.Fragment.WhatsappStatus;
import com.video.locker.allvideodownloader.R;
import com.video.locker.allvideodownloader.VideoDownloader.Activity.BrowserHomeScreenActivity;

import java.util.Random;

/**
 * All view fields are bound once in onCreate and then written from many handlers.
 * DefaultSelection, setView and the drawer-row listeners each repaint the full set of drawer rows
 * and bar slots by hand. Adding a row or slot therefore means extending every one of those
 * painting blocks, or an old highlight will linger next to the new one.
 */
public class MainActivity extends AppCompatActivity {



    /**
     * Links the toolbar's navigation button to the drawer. It is built in setupDrawerToggle,
     * registered as the drawer listener in onCreate and synced again in onPostCreate, so it must
     * exist before onPostCreate runs.
     */
    ActionBarDrawerToggle mDrawerToggle;
    FrameLayout main_frameLayout;
    /**
     * main_nav_layout is the drawer header's container; the other eleven layouts are tappable
     * drawer rows. Each row is paired by name with an i_ icon and a t_ label below. A row shows as
     * selected with clickBackground, its highlighted icon and colorPrimary text; unselected rows
     * use white, the plain icon and black.
     */
    LinearLayout main_nav_layout, l_folder, l_all_videos, l_wp_status, l_wp_status_download, l_all_videos_downloader,
            l_music_player, l_rate, l_share, l_settings, l_hide, l_nstream;
    DrawerLayout main_drawerLayout;
    Toolbar main_toolbar;
    NavigationView main_navigationView;
    ImageView i_folder, i_all_videos, i_wp_status, i_wp_status_download, i_all_videos_downloader, i_music_player,
            i_rate, i_share, i_settings, i_hide, i_nstream;
    TextView t_folder, t_all_videos, t_wp_status, t_wp_status_download, t_all_videos_downloader, t_music_player, t_rate,
            t_share, t_settings, t_hide, t_nstream;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores any callback
     * whose code differs, so both sides must keep reading this one field.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    /**
     * Indexed by tab position. selectItem sets the toolbar title from
     * fragment_list_title[position], and onCreate copies entries 0 to 4 onto the five bar labels.
     * The order must stay 0 folders, 1 all videos, 2 audio, 3 status, 4 downloader, matching both
     * the slots and the selectItem cases.
     */
    String fragment_list_title[] = {"Video Folders", "All Videos", "Audio Player", "Whatsapp Status", "Video Downloader"};
    /**
     * Tab that DefaultSelection restores: 0 folders, 1 all videos, 2 audio player, 3 status, 4
     * downloader; any other value makes it do nothing. It starts at 0, so the first onCreate opens
     * Folders. Because onResume replays it, whatever a handler stores here decides what the screen
     * shows after returning from another activity.
     */
    int default_check_View = 0;
    /**
     * Filled in onCreate from the application context. rateApp and setShareApp append it to store
     * links, so it is still null if either runs before onCreate.
     */
    public String PACKAGE_NAME;
    /* Bottom Bar */
    private LinearLayout mLLBar1;
    private LinearLayout mLLBar2;
    private LinearLayout mLLBar3;
    private LinearLayout mLLBar4;
    private LinearLayout mLLBar5;
    /**
     * Underline indicators, one per bar slot. The painting code shows one and sets the rest
     * INVISIBLE, which hides them but keeps their space, so the bar layout does not shift the way
     * GONE would make it.
     */
    private View mViewBar1;
    private View mViewBar2;
    private View mViewBar3;
    private View mViewBar4;
    private View mViewBar5;
    /**
     * Slot icons are set as view backgrounds, not image sources. The selected slot gets its icon1
     * drawable and the others their icon2, except slot 5, which swaps video_downloader_icon1 with
     * video_downloader_icon.
     */
    private AppCompatImageView mImageViewBar1;
    private AppCompatImageView mImageViewBar2;
    private AppCompatImageView mImageViewBar3;
    private AppCompatImageView mImageViewBar4;
    private AppCompatImageView mImageViewBar5;
    /**
     * The selected slot's label uses colorPrimary and the others black; their texts come from
     * fragment_list_title once in onCreate.
     */
    private AppCompatTextView mTextViewBar1;
    private AppCompatTextView mTextViewBar2;
    private AppCompatTextView mTextViewBar3;
    private AppCompatTextView mTextViewBar4;
    private AppCompatTextView mTextViewBar5;

    /**
     * URL dialog built by networkStreamVideo, kept in a field so its own button listeners can
     * dismiss it. Each call replaces it, and it is assigned before show(), so it is set whenever
     * those buttons can be tapped.
     */
    AlertDialog aDialog = null;


    /**
     * Order matters here. setContentView must precede every findViewById, and the toolbar and
     * drawer must be found before setupDrawerToggle. All row and bar views must be bound before
     * checkPermission and DefaultSelection, because DefaultSelection writes to every one of them
     * and would throw on an unbound field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Used later to build the store URI in rateApp and the share link in setShareApp.
        PACKAGE_NAME = getApplicationContext().getPackageName();



        // content_frame is the container that selectItem fills with fragments; the drawer and
        // toolbar found next are both handed to the drawer toggle.
        main_frameLayout = findViewById(R.id.content_frame);
        main_drawerLayout = findViewById(R.id.drawer_layout);
        main_toolbar = findViewById(R.id.main_toolbar);
        // Makes the toolbar the action bar; the same toolbar is then passed to
        // ActionBarDrawerToggle so its navigation icon opens the drawer.
        setSupportActionBar(main_toolbar);

        /* Inter Ads Display */
        Random r = new Random();
        // nextInt(2) yields 0 or 1 with equal odds, so the interstitial call runs on about half of
        // creations. A draw of 1 calls AppAds.displayAdmobInterAd and a draw of 0 skips it. Any
        // recreation of the activity, such as a rotation, draws again.
        int random_number = r.nextInt(2);
        Log.d("r---", "r numbver - " + random_number);

        if (random_number == 1) {
            AppAds.displayAdmobInterAd(this);
        }
        // setupDrawerToggle reads main_drawerLayout and main_toolbar, so it must follow their
        // lookups. Registering the toggle as the drawer listener lets it update the navigation
        // icon as the drawer opens and closes.
        setupDrawerToggle();
        main_drawerLayout.setDrawerListener(mDrawerToggle);

        main_navigationView = findViewById(R.id.nav_view);
        // The whole drawer menu sits inside the navigation view's first header view, so every row
        // lookup below searches headerLayout.
        View headerLayout = main_navigationView.getHeaderView(0);

        main_nav_layout = headerLayout.findViewById(R.id.main_navigation_layout);
        // Taps that land on the header container rather than on a row close the drawer without
        // changing the selection or the content.
        main_nav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        // Each drawer row comes as a layout, an icon and a label. The row handlers below repaint
        // all three for every row on each tap.
        l_folder = headerLayout.findViewById(R.id.lll_folder);
        i_folder = headerLayout.findViewById(R.id.img_folder);
        t_folder = headerLayout.findViewById(R.id.text_folder);

        l_all_videos = headerLayout.findViewById(R.id.lll_all_videos);
        i_all_videos = headerLayout.findViewById(R.id.img_all_videos);
        t_all_videos = headerLayout.findViewById(R.id.text_all_videos);

        l_music_player = headerLayout.findViewById(R.id.lll_music_player);
        i_music_player = headerLayout.findViewById(R.id.img_music_player);
        t_music_player = headerLayout.findViewById(R.id.text_music_player);

        l_all_videos_downloader = headerLayout.findViewById(R.id.lll_all_videos_downloader);
        i_all_videos_downloader = headerLayout.findViewById(R.id.img_all_videos_downloader);
        t_all_videos_downloader = headerLayout.findViewById(R.id.text_all_videos_downloader);

        l_wp_status = headerLayout.findViewById(R.id.lll_wp_status);
        i_wp_status = headerLayout.findViewById(R.id.img_wp_status);
        t_wp_status = headerLayout.findViewById(R.id.text_wp_status);

        l_wp_status_download = headerLayout.findViewById(R.id.lll_wp_status_downloader);
        i_wp_status_download = headerLayout.findViewById(R.id.img_wp_status_downloader);
        t_wp_status_download = headerLayout.findViewById(R.id.text_wp_status_downloader);

        l_nstream = headerLayout.findViewById(R.id.lll_nStream);
        i_nstream = headerLayout.findViewById(R.id.img_nStream);
        t_nstream = headerLayout.findViewById(R.id.text_nStream);

        l_hide = headerLayout.findViewById(R.id.lll_hide);
        i_hide = headerLayout.findViewById(R.id.img_hide);
        t_hide = headerLayout.findViewById(R.id.text_hide);

        l_rate = headerLayout.findViewById(R.id.lll_rate);
        i_rate = headerLayout.findViewById(R.id.img_rate);
        t_rate = headerLayout.findViewById(R.id.text_rate);

        l_share = headerLayout.findViewById(R.id.lll_share);
        i_share = headerLayout.findViewById(R.id.img_share);
        t_share = headerLayout.findViewById(R.id.text_share);

        l_settings = headerLayout.findViewById(R.id.lll_settings);
        i_settings = headerLayout.findViewById(R.id.img_settings);
        t_settings = headerLayout.findViewById(R.id.text_settings);

        // Bottom bar views belong to the activity layout, not the drawer header, so they are found
        // on the activity itself.
        mLLBar1 = findViewById(R.id.linearLayoutBar1);
        mLLBar2 = findViewById(R.id.linearLayoutBar2);
        mLLBar3 = findViewById(R.id.linearLayoutBar3);
        mLLBar4 = findViewById(R.id.linearLayoutBar4);
        mLLBar5 = findViewById(R.id.linearLayoutBar5);

        mViewBar1 = findViewById(R.id.viewBar1);
        mViewBar2 = findViewById(R.id.viewBar2);
        mViewBar3 = findViewById(R.id.viewBar3);
        mViewBar4 = findViewById(R.id.viewBar4);
        mViewBar5 = findViewById(R.id.viewBar5);

        mImageViewBar1 = findViewById(R.id.imageViewBar1);
        mImageViewBar2 = findViewById(R.id.imageViewBar2);
        mImageViewBar3 = findViewById(R.id.imageViewBar3);
        mImageViewBar4 = findViewById(R.id.imageViewBar4);
        mImageViewBar5 = findViewById(R.id.imageViewBar5);

        mTextViewBar1 = findViewById(R.id.textViewBar1);
        mTextViewBar2 = findViewById(R.id.textViewBar2);
        mTextViewBar3 = findViewById(R.id.textViewBar3);
        mTextViewBar4 = findViewById(R.id.textViewBar4);
        mTextViewBar5 = findViewById(R.id.textViewBar5);


        // checkPermission may only start an asynchronous prompt, so DefaultSelection runs right
        // away with default_check_View at 0 and shows Folders. If the user then grants access,
        // onRequestPermissionsResult calls DefaultSelection again to rebuild the content.
        checkPermission(); // Read Permission Check
        DefaultSelection();

        // Initial slot icons match what DefaultSelection's branch 0 has just painted, with slot 1
        // showing the selected folders icon.
        mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
        mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
        mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
        mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
        mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

        // Labels take their text only here, from fragment_list_title entries 0 to 4; all later
        // painting changes only their colors.
        mTextViewBar1.setText(fragment_list_title[0]);
        mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        mTextViewBar2.setText(fragment_list_title[1]);
        mTextViewBar3.setText(fragment_list_title[2]);
        mTextViewBar4.setText(fragment_list_title[3]);
        mTextViewBar5.setText(fragment_list_title[4]);


        // A bar tap records the tab, then setView repaints and switches content by the tapped
        // view's id, and only then is permission rechecked. Content therefore opens even while a
        // permission prompt is still pending.
        mLLBar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                default_check_View = 0;
                setView(view);
                checkPermission();

            }
        });

        // Slot 2 stores tab 1 before setView, so a later resume or permission grant restores
        // AllVideos.
        mLLBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                default_check_View = 1;
                setView(view);
                checkPermission();

            }
        });

        // The audio slot leaves default_check_View unchanged. When the audio player closes and
        // onResume calls DefaultSelection, the tab recorded before is shown again.
        mLLBar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setView(view);
                checkPermission();

            }
        });

        // Slot 4 stores tab 3, the same position selectItem uses for WhatsappStatus.
        mLLBar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                default_check_View = 3;
                setView(view);
                checkPermission();

            }
        });

        // The downloader slot also leaves default_check_View unchanged; setView opens the browser
        // activity for it, and on return the previous tab is restored.
        mLLBar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setView(view);
                checkPermission();
            }
        });

        // Drawer rows mirror the bar. This one stores tab 0, paints itself as the highlighted row,
        // syncs the bottom bar to slot 1, closes the drawer and shows Folders.
        l_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_check_View = 0;
                checkPermission();

                // Highlight pattern shared by the row handlers. The tapped row gets
                // clickBackground, its selected icon and colorPrimary text, and each other row is
                // reset to white, its plain icon and black text.
                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_folder.setImageResource(R.drawable.folders_icon1);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                /* Bottom Bar Colors */

                mViewBar1.setVisibility(View.VISIBLE);
                mViewBar2.setVisibility(View.INVISIBLE);
                mViewBar3.setVisibility(View.INVISIBLE);
                mViewBar4.setVisibility(View.INVISIBLE);
                mViewBar5.setVisibility(View.INVISIBLE);

                // Slot icons, indicators and label colors are repainted too, so both navigators
                // agree on the current tab.
                mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
                mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
                mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                main_drawerLayout.closeDrawer(Gravity.START);
                // selectItem(0) also resets the toolbar title to fragment_list_title[0] and closes
                // the drawer again after committing.
                selectItem(0); //folder
            }
        });
        // Stores tab 1 so a later resume or grant reopens AllVideos, then paints this row and bar
        // slot 2 as selected.
        l_all_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_check_View = 1;
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_all_videos.setImageResource(R.drawable.all_videos_icon1);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon1);
                mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
                mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);
                mViewBar1.setVisibility(View.INVISIBLE);
                mViewBar2.setVisibility(View.VISIBLE);
                mViewBar3.setVisibility(View.INVISIBLE);
                mViewBar4.setVisibility(View.INVISIBLE);
                mViewBar5.setVisibility(View.INVISIBLE);

                mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                main_drawerLayout.closeDrawer(Gravity.START);
                // Replaces content_frame with a fresh AllVideos instance and sets the title from
                // entry 1.
                selectItem(1); //all videos
            }
        });
        // The audio row does not change default_check_View. selectItem(2) starts the audio player
        // activity instead of swapping a fragment, so on return onResume repaints the previously
        // stored tab.
        l_music_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_music_player.setImageResource(R.drawable.music_player_icon1);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon1);
                mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
                mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                mViewBar1.setVisibility(View.INVISIBLE);
                mViewBar2.setVisibility(View.INVISIBLE);
                mViewBar3.setVisibility(View.VISIBLE);
                mViewBar4.setVisibility(View.INVISIBLE);
                mViewBar5.setVisibility(View.INVISIBLE);

                mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                main_drawerLayout.closeDrawer(Gravity.START);
                // For position 2 selectItem creates no fragment, so the current fragment and
                // toolbar title stay as they were.
                selectItem(2); //audio player


            }
        });
        // Downloader row: repaints with slot 5 highlighted, then opens BrowserHomeScreenActivity
        // instead of calling selectItem. default_check_View is left alone.
        l_all_videos_downloader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon1);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
                mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon1);

                mViewBar1.setVisibility(View.INVISIBLE);
                mViewBar2.setVisibility(View.INVISIBLE);
                mViewBar3.setVisibility(View.INVISIBLE);
                mViewBar4.setVisibility(View.INVISIBLE);
                mViewBar5.setVisibility(View.VISIBLE);

                mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

                main_drawerLayout.closeDrawer(Gravity.START);

                // From API 23 storage is a runtime permission, so the launch waits on the flag
                // saved under savepermission. checkPermission above stores true when access is
                // already held, and apply() updates the in-memory preferences at once, so this
                // read sees it. If a prompt was shown instead, the flag keeps its earlier value
                // (false before any grant) and nothing opens on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean checkPermission = getPermissionCheck("savepermission");
                    if (checkPermission) {
                        Intent intent = new Intent(MainActivity.this, BrowserHomeScreenActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Below API 23 storage permissions are granted at install time, so the
                    // activity starts without consulting the flag.
                    Intent intent = new Intent(MainActivity.this, BrowserHomeScreenActivity.class);
                    startActivity(intent);
                }


            }
        });
        // Stores tab 3 so DefaultSelection reopens WhatsappStatus, then highlights this row and
        // bar slot 4.
        l_wp_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_check_View = 3;
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_wp_status.setImageResource(R.drawable.wp_status_icon1);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));


                mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
                mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
                mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
                mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon1);
                mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

                mViewBar1.setVisibility(View.INVISIBLE);
                mViewBar2.setVisibility(View.INVISIBLE);
                mViewBar3.setVisibility(View.INVISIBLE);
                mViewBar4.setVisibility(View.VISIBLE);
                mViewBar5.setVisibility(View.INVISIBLE);

                mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

                main_drawerLayout.closeDrawer(Gravity.START);
                // Shows a fresh WhatsappStatus fragment titled from entry 3 of
                // fragment_list_title.
                selectItem(3); //whatsapp status
            }
        });
        // Status downloader row: highlights itself in the drawer only. The bottom bar has no slot
        // for it and keeps its last state, and default_check_View is not touched.
        l_wp_status_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_wp_status_download.setImageResource(R.drawable.download_icon2);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                // Same permission gate as the browser launch: on API 23 and above,
                // WPStatusDownloaderActivity opens only once the savepermission flag is true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean checkPermission = getPermissionCheck("savepermission");
                    if (checkPermission) {
                        Intent intent = new Intent(MainActivity.this, WPStatusDownloaderActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, WPStatusDownloaderActivity.class);
                    startActivity(intent);
                }

                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        // Stream-link row: highlights itself and opens the URL dialog from networkStreamVideo,
        // gated on the saved permission flag like the other launches.
        l_nstream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_nstream.setImageResource(R.drawable.ic_link_white_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean checkPermission = getPermissionCheck("savepermission");
                    if (checkPermission) {
                        // The application context passed here is used only to get the
                        // LayoutInflater; the dialog itself is built on the activity.
                        networkStreamVideo(getApplicationContext());
                    }
                } else {
                    networkStreamVideo(getApplicationContext());
                }
                main_drawerLayout.closeDrawer(Gravity.START);

            }
        });

        // Passcode row: writes changepass as false, then starts PasscodeActivity. On API 23 and
        // above both steps happen only when the stored permission flag is true.
        l_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_hide.setImageResource(R.drawable.hide_icon1);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean checkPermission = getPermissionCheck("savepermission");
                    if (checkPermission) {
                        // MyPrefsFile is a different preferences file from the Permissioncheck
                        // file used by savePermissionCheck, so keys in the two never collide.
                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // commit() writes synchronously, so the value is stored before
                        // PasscodeActivity is started.
                        editor.putBoolean("changepass", false);
                        editor.commit();

                        Intent intent = new Intent(MainActivity.this, PasscodeActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // The pre-API-23 branch repeats the same write and launch without the flag
                    // check; keep both branches in step when changing either one.
                    SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();

                    Intent intent = new Intent(MainActivity.this, PasscodeActivity.class);
                    startActivity(intent);
                }
                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        // Rate row: highlights itself and hands off to rateApp; no permission gate applies to the
        // store launch.
        l_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_rate.setImageResource(R.drawable.rate_icon1);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                // rateApp runs before the drawer closes; both happen on the same tap whether or
                // not a store app handled the link.
                rateApp();
                main_drawerLayout.closeDrawer(Gravity.START);
            }
        });

        // Share row: highlights itself and opens the system chooser through setShareApp, with no
        // permission gate.
        l_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
                t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_share.setImageResource(R.drawable.share_icon1);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_settings.setImageResource(R.drawable.settings_icon2);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

                setShareApp();
                main_drawerLayout.closeDrawer(Gravity.START);

            }
        });

        // Settings row: highlights itself and opens SettingActivity behind the same API 23
        // permission gate as the other launches.
        l_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkPermission();

                l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_folder.setImageResource(R.drawable.folders_icon2);
                t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos.setImageResource(R.drawable.all_videos_icon2);
                t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_music_player.setImageResource(R.drawable.music_player_icon2);
                t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
                t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status.setImageResource(R.drawable.wp_status_icon2);
                t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_wp_status_download.setImageResource(R.drawable.download_icon);
                t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_hide.setImageResource(R.drawable.hide_icon2);
                t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_rate.setImageResource(R.drawable.rate_icon2);
                t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                i_share.setImageResource(R.drawable.share_icon2);
                t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
                l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
                i_settings.setImageResource(R.drawable.settings_icon1);
                t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean checkPermission = getPermissionCheck("savepermission");
                    if (checkPermission) {
                        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
                main_drawerLayout.closeDrawer(Gravity.START);

            }
        });

    }

    /**
     * Shows a dialog with a URL field and two buttons. OK first checks that a mobile or wifi
     * network is connected. It then trims and validates the text with isValidURL and starts
     * VideoViewActivity with it. Any outcome of OK closes this dialog; with no connection it opens
     * a separate notice dialog in its place.
     */
    private void networkStreamVideo(Context c) {
        // custom dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because AlertDialog supplies the container once setView
        // attaches the layout.
        final View customView = inflater.inflate(R.layout.nstream_dialog, null);

        final EditText nstream_edit = customView.findViewById(R.id.url_edit);
        // Cancel and OK are plain TextViews from nstream_dialog, wired by hand rather than through
        // the builder's buttons, which is why they must dismiss aDialog themselves.
        TextView a_cancel = customView.findViewById(R.id.url_cancel);
        TextView a_ok = customView.findViewById(R.id.url_ok);

        a_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aDialog.dismiss();
            }
        });

        a_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Devices without a mobile or wifi radio report no info for that type
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Either transport is enough: wifi connected with mobile disconnected passes, and
                // so does mobile alone. Only when both are absent or not CONNECTED does the notice
                // path run; other transport types are not consulted.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

                    // Trimming keeps surrounding spaces, for example from a paste, from failing
                    // validation.
                    String nstream_url = nstream_edit.getText().toString().trim();
                    // Validation runs only after connectivity passes, so an invalid link typed
                    // while offline gets the no-connection notice rather than the invalid-URL
                    // toast.
                    if (isValidURL(nstream_url)) {
                        Intent intent = new Intent(MainActivity.this, VideoViewActivity.class);
                        // Passes index 0 under posss and the link under videoItemurl; the
                        // receiving side must use these exact key strings.
                        intent.putExtra("posss", 0);
                        intent.putExtra("videoItemurl", nstream_url);
                        startActivity(intent);
                    } else {
                        // The invalid case only shows a toast, and the typed text is lost when the
                        // dialog is dismissed just below.
                        Toast.makeText(MainActivity.this, "Video Url Is InValid.", Toast.LENGTH_SHORT).show();
                    }
                    // Dismissal follows either branch, so after an invalid link the user must
                    // reopen the dialog from the drawer to try again.
                    aDialog.dismiss();

                } else {
                    // The notice is its own dialog with only a Cancel button. The URL dialog is
                    // dismissed right after the notice is shown, leaving only the notice on
                    // screen.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                    alertDialog.setTitle("No Internet Connection");
                    alertDialog.setMessage("Please Turn On Internet Connection To Continue.");
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog2, int which) {
                            dialog2.dismiss();
                        }
                    });

                    AlertDialog alert1 = alertDialog.create();
                    // Cancelable, so back or a tap outside also closes the notice without its
                    // button.
                    alert1.setCancelable(true);
                    alert1.show();
                    aDialog.dismiss();
                }
            }
        });
        // setCancelable lets back or an outside tap close the URL dialog without either button.
        // aDialog is assigned before show(), so both listeners above find it set when they run.
        alert.setView(customView);
        alert.setCancelable(true);
        aDialog = alert.create();
        aDialog.show();
    }

    public static boolean isValidURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return URLUtil.isValidUrl(url);
    }

    /**
     * Bar tap dispatcher. It hides all five indicators, then matches the view id to a slot and
     * shows that slot's indicator. It repaints bar icons, label colors and the mirrored drawer
     * row, then opens the content. If the id matches no slot, every indicator stays hidden and
     * nothing else changes.
     */
    private void setView(View v) {
        // Clearing all five first means each branch below needs to show only its own indicator.
        mViewBar1.setVisibility(View.INVISIBLE);
        mViewBar2.setVisibility(View.INVISIBLE);
        mViewBar3.setVisibility(View.INVISIBLE);
        mViewBar4.setVisibility(View.INVISIBLE);
        mViewBar5.setVisibility(View.INVISIBLE);

        // Slot 1 paints folders as selected in both bar and drawer, then shows the Folders
        // fragment.
        if (v.getId() == R.id.linearLayoutBar1) {
            mViewBar1.setVisibility(View.VISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            // The drawer rows are repainted too, so opening the drawer after a bar tap shows the
            // same selection.
            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_folder.setImageResource(R.drawable.folders_icon1);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            // selectItem also sets the toolbar title and closes the drawer.
            selectItem(0);

        } else if (v.getId() == R.id.linearLayoutBar2) {
            mViewBar2.setVisibility(View.VISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon1);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos.setImageResource(R.drawable.all_videos_icon1);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(1);

        } else if (v.getId() == R.id.linearLayoutBar3) {
            mViewBar3.setVisibility(View.VISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon1);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_music_player.setImageResource(R.drawable.music_player_icon1);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(2);

        } else if (v.getId() == R.id.linearLayoutBar4) {
            mViewBar4.setVisibility(View.VISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon1);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_wp_status.setImageResource(R.drawable.wp_status_icon1);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(3);

        } else if (v.getId() == R.id.linearLayoutBar5) {
            mViewBar5.setVisibility(View.VISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon1);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon1);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean checkPermission = getPermissionCheck("savepermission");
                if (checkPermission) {
                    Intent intent = new Intent(MainActivity.this, BrowserHomeScreenActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(MainActivity.this, BrowserHomeScreenActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Maps a tab position to content. Position 0 and any unlisted value build Folders, 1 builds
     * AllVideos and 3 builds WhatsappStatus. Position 2 starts the audio player activity and
     * leaves fragment null. The position also indexes fragment_list_title, so any value that
     * reaches the title line must lie between 0 and 4.
     */
    private void selectItem(int position) {
        Fragment fragment = null;

        switch (position) {

            case 0:
                fragment = new Folders();
                break;

            case 1:
                fragment = new AllVideos();
                break;

            case 2:
                // The audio player activity lives in another package under the same simple name,
                // MainActivity, so it is referenced by full name. The launch waits on the
                // permission flag from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean checkPermission = getPermissionCheck("savepermission");
                    if (checkPermission) {
                        Intent intent = new Intent(MainActivity.this, com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(MainActivity.this, com.video.locker.allvideodownloader.AudioPlayer.ui.activities.MainActivity.class);
                    startActivity(intent);
                }
                break;

            case 3:
                fragment = new WhatsappStatus();
                break;

            default:
                fragment = new Folders();
                break;
        }

        // Only position 2 leaves fragment null, so the else branch runs for it alone and the
        // toolbar title stays whatever it was.
        if (fragment != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace() drops whatever fragment was in content_frame, and each call makes a new
            // instance, so fragment state is not carried across tab switches or resumes.
            // commitAllowingStateLoss does not throw if the activity's state was already saved;
            // such a commit may then be lost on restore.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();

            if (fragment_list_title != null) {
                // The title comes from the same array as the bar labels; position 3, for example,
                // gives "Whatsapp Status".
                main_toolbar.setTitle(fragment_list_title[position]);
            } else if (fragment_list_title == null) {
                main_toolbar.setTitle("Video Folders");
            }

            // The title color is reapplied on each switch, along with the drawer close that
            // follows.
            main_toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
            main_drawerLayout.closeDrawer(Gravity.START);
        } else {
            Log.e("BrowserHomeScreenActivity", "Error in creating fragment");
        }
    }

    /**
     * Replays the tab stored in default_check_View. It repaints every drawer row and bar slot for
     * that tab and opens its content through selectItem, or for 4 starts the browser activity. It
     * is called from onCreate, from each onResume and after a storage grant, so it runs whenever
     * the activity returns to the foreground. Values outside 0 to 4 leave everything as it is.
     */
    public void DefaultSelection() {
        // Branch 0 matches the first-launch state: folders highlighted in both navigators and the
        // Folders fragment shown.
        if (default_check_View == 0) {

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_folder.setImageResource(R.drawable.folders_icon1);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            /* Bottom Bar Colors */

            mViewBar1.setVisibility(View.VISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.INVISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon1);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            // Because selectItem is called here, each replay builds a new Folders fragment even
            // when one is already showing.
            selectItem(0);

        } else if (default_check_View == 1) {

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos.setImageResource(R.drawable.all_videos_icon1);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            /* Bottom Bar Colors */

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.VISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.INVISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon1);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            selectItem(1);

        } else if (default_check_View == 2) {

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_music_player.setImageResource(R.drawable.music_player_icon1);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            /* Bottom Bar Colors */

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.VISIBLE);
            mViewBar4.setVisibility(View.INVISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon1);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar4.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            selectItem(2);

        } else if (default_check_View == 3) {

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_wp_status.setImageResource(R.drawable.wp_status_icon1);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            /* Bottom Bar Colors */

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.VISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon1);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));

            selectItem(3);

        } else if (default_check_View == 4) {

            l_folder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_folder.setImageResource(R.drawable.folders_icon2);
            t_folder.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_all_videos.setImageResource(R.drawable.all_videos_icon2);
            t_all_videos.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_music_player.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_music_player.setImageResource(R.drawable.music_player_icon2);
            t_music_player.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_all_videos_downloader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.clickBackground));
            i_all_videos_downloader.setImageResource(R.drawable.video_downloader_icon1);
            t_all_videos_downloader.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
            l_wp_status.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status.setImageResource(R.drawable.wp_status_icon2);
            t_wp_status.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_wp_status_download.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_wp_status_download.setImageResource(R.drawable.download_icon);
            t_wp_status_download.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_nstream.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_nstream.setImageResource(R.drawable.ic_link_black_24dp);
            t_nstream.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_hide.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_hide.setImageResource(R.drawable.hide_icon2);
            t_hide.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_rate.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_rate.setImageResource(R.drawable.rate_icon2);
            t_rate.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_share.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_share.setImageResource(R.drawable.share_icon2);
            t_share.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            l_settings.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            i_settings.setImageResource(R.drawable.settings_icon2);
            t_settings.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));

            /* Bottom Bar Colors */

            mViewBar1.setVisibility(View.INVISIBLE);
            mViewBar2.setVisibility(View.INVISIBLE);
            mViewBar3.setVisibility(View.INVISIBLE);
            mViewBar4.setVisibility(View.VISIBLE);
            mViewBar5.setVisibility(View.INVISIBLE);

            mImageViewBar1.setBackgroundResource(R.drawable.folders_icon2);
            mImageViewBar2.setBackgroundResource(R.drawable.all_videos_icon2);
            mImageViewBar3.setBackgroundResource(R.drawable.music_player_icon2);
            mImageViewBar4.setBackgroundResource(R.drawable.wp_status_icon2);
            mImageViewBar5.setBackgroundResource(R.drawable.video_downloader_icon1);

            mTextViewBar1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar3.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.black));
            mTextViewBar4.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
            mTextViewBar5.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));


            // Same API 23 gate as the other browser launches; below that level the browser opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean checkPermission = getPermissionCheck("savepermission");
                if (checkPermission) {
                    Intent intent = new Intent(MainActivity.this, BrowserHomeScreenActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(MainActivity.this, BrowserHomeScreenActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns quietly after caching true when storage access is already held; otherwise it asks
     * for it. The answer arrives later in onRequestPermissionsResult, not here, so callers cannot
     * count on access right after this returns.
     */
    public void checkPermission() {

        if (isReadStorageAllowed()) {
            // Written with apply(), so a getPermissionCheck later in the same handler already
            // reads true.
            savePermissionCheck("savepermission", true);
            return;
        }
        requestStoragePermission();
    }

    /**
     * Returns true when either READ or WRITE external storage is granted; read granted with write
     * denied, for example, gives true. Only when both are denied does it return false.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int resultr = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultw = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (resultr == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (resultw == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestStoragePermission() {
        // Both permissions go in one request under STORAGE_PERMISSION_CODE. grantResults comes
        // back in the same order, so index 0 is the READ result.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                savePermissionCheck("savepermission", true);
                // Only grantResults[0], the READ result, is checked, so granting read alone counts
                // as success. An empty array, which the system sends when the request is
                // interrupted, falls to the denial toast. The flag saved just above lets later
                // gated launches proceed.
                Toast.makeText(this, "Permission Granted Now You Can Read The Storage", Toast.LENGTH_LONG).show();
                // Rerunning DefaultSelection rebuilds the stored tab's content now that storage
                // can be read.
                DefaultSelection();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(MainActivity.this, R.string.notpermission, Toast.LENGTH_LONG).show();
            }
        }
    }

    /*Rate App*/
    public void rateApp() {
        // Tries the store app first, through a market URI built from PACKAGE_NAME. When no app
        // handles that URI, startActivity throws ActivityNotFoundException, and the catch opens
        // the same listing as a web page instead.
        try {


            Log.d("kkkk===>", "===Packagae Name===" + PACKAGE_NAME);
            Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (Exception e) {

            // The fallback launch is outside the try, so an exception from this second
            // startActivity leaves the method and reaches the caller.
            String main_link1 = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
            Uri webUri = Uri.parse(main_link1);
            Intent i1 = new Intent(Intent.ACTION_VIEW, webUri);
            startActivity(i1);
        }
    }

    /**
     * Sends plain text through the system chooser, titled with the activity's title, with "Share
     * App" as the subject.
     */
    public void setShareApp() {
        String sharebody = getString(R.string.share_text_prefix);
        String share_link = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
        // The prefix string and the link are joined with no separator, so any space or line break
        // between them must be part of share_text_prefix.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody + share_link);
        startActivity(Intent.createChooser(sharingIntent, getTitle()));
    }

    /**
     * Stores a boolean in the Permissioncheck file. apply() updates memory at once and writes to
     * disk in the background. Every call in this class passes true, so once set the flag stays
     * true.
     */
    private void savePermissionCheck(String key, boolean value) {

        SharedPreferences sharedPreferences = getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getPermissionCheck(String key) {
        // Reads the same file; a missing key, as on a fresh install, yields false, which keeps
        // gated launches closed until checkPermission or the grant callback stores true.
        SharedPreferences sharedPreferences = getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Runs DefaultSelection on every return to the foreground, for example after
     * BrowserHomeScreenActivity or the audio player closes. Both navigators and the content are
     * rebuilt from default_check_View. This runs before super.onResume(), which works because the
     * views were bound in onCreate.
     */
    @Override
    protected void onResume() {
        Log.d("kkkgggfff--->", "---Check View---" + default_check_View);
        DefaultSelection();
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }


    /**
     * Both the open and close descriptions use app_name; accessibility services announce these
     * strings when the drawer opens or closes. This first syncState sets the navigation icon at
     * once, and onPostCreate syncs again once any restored drawer state is known.
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, main_drawerLayout, main_toolbar, R.string.app_name, R.string.app_name);

        mDrawerToggle.syncState();
    }

    /**
     * Handles one step per press, in priority order. It first clears a list selection in
     * AllVideos, then Folders, then WhatsappStatus, read through their static fields. Otherwise it
     * closes an open drawer, and failing that shows the exit ad and a confirmation. With a
     * selection in AllVideos and the drawer open, the first press clears the selection, the second
     * closes the drawer and the third asks to exit.
     */
    @Override
    public void onBackPressed() {
        if (AllVideos.hasSelection) {
            AllVideos.allVideosAdapter.removeSelection();
        } else if (Folders.hasSelection) {
            Folders.foldersAdapter.removeSelection();
        } else if (WhatsappStatus.hasSelection) {
            WhatsappStatus.statusVideoAdapter.removeSelection();
        } else if (main_drawerLayout.isDrawerOpen(GravityCompat.START)) {
            main_drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The exit ad call runs before the dialog appears, whatever the user then answers.
            AppAds.displayadforexit(this);
            // ContextThemeWrapper applies DialogTheme to this support-library dialog; the URL
            // dialog in networkStreamVideo uses the framework AlertDialog instead.
            new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme))

                    .setTitle("Exit?")
                    .setMessage("Are you sure you want to Exit?")
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // finish() closes only this activity; the negative button just
                                    // dismisses the dialog and leaves the screen as it was.
                                    finish();
                                }
                            })

                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
}
