/*
 * Shows the image just saved by the editor, with a label for its folder, a share button and a home
 * button, plus a banner ad and the same timed slide rotation the home screen uses. The saved path
 * arrives as an intent extra, and both the preview and sharing use it. The slides are built in
 * onCreate, rotation starts in onResume and stops in onPause, and page changes restart the timer.
 * Both back and the home button clear the task and open HomeActivity as its new root.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.adapter.SlidingImageAdsHomeAdapter;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjAds;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppLayoutControl;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils;

public class ShareImageActivity extends BaseAppCompat implements View.OnClickListener {

    private ShareImageActivity mAct;
    private TextView mTVFilePath;
    private ImageView mImgSimple;
    /**
     * Path of the saved image, taken from the launching intent and reused by the share action.
     */
    private String mPathImage = "";

    private ViewPager mPager;
    /**
     * These static counters belong to this class, so they are separate from HomeActivity's
     * counters of the same name.
     */
    private static int mCurrentPageAds;
    private static int NUM_PAGE_ADS;
    private CirclePageIndicator indicator;
    private Handler mHandlerAds;
    private Timer mSwipeTimer;
    private Runnable mRunableUpdateSlide;
    private ArrayList<ObjAds> mArrayAds;
    /**
     * 6000 ms, used as both the first delay and the period of the slide timer.
     */
    private int mTimeSwipe = 6 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shareimage);
        mAct = this;

        findViewById(R.id.act_share_home).setOnClickListener(this);
        AppLayoutControl.setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_share_home), R.mipmap.ic_home);

        findViewById(R.id.act_share_btn_share_social).setOnClickListener(this);
        AppLayoutControl.setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_share_btn_share_social), R.mipmap.ic_share);

        mImgSimple = (ImageView) findViewById(R.id.act_share_img_sample);
        mTVFilePath = (TextView) findViewById(R.id.act_share_tv_path);

        // get Intent called this activity
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the saved file's path from the extra under AppConfig.PUT_URI_FILEPATH_SAVE.
            mPathImage = intent.getStringExtra(AppConfig.PUT_URI_FILEPATH_SAVE);
            // The label shows a fixed folder name after the prefix string, not the path that was
            // received.
            mTVFilePath.setText(getResources().getString(R.string.app_file_path) + " Pictures/PhotoEditor");

            File file = new File(mPathImage);
            // The preview is loaded only if the file exists, so a missing file leaves the image
            // view empty.
            if (file.exists()) {
                Glide.with(mAct).load(mPathImage).into(mImgSimple);
            }
        }

        // ADS Google Adview
        AdView mAdView = (AdView) findViewById(R.id.adViewShare);
        ImageView imageAdFailUp = (ImageView) findViewById(R.id.adViewFailShare);
        AppUtils.callAdsWithAdViewFail(mAdView, imageAdFailUp);

        mArrayAds = new ArrayList<>();
        // Unlike the home screen, only the image id is set on each slide here; no package name is
        // assigned.
        for (int i = 0; i < AppConfig.sizeAds; i++) {
            ObjAds objAds = new ObjAds();
            objAds.setIdImageAppAds(AppConfig.arrIdAds[i]);
            mArrayAds.add(objAds);
        }

        mPager = (ViewPager) findViewById(R.id.act_home_pager_ads);
        mPager.setAdapter(new SlidingImageAdsHomeAdapter(mAct, mArrayAds));
        indicator = (CirclePageIndicator) findViewById(R.id.act_home_indicator_ads);
        indicator.setViewPager(mPager);
        NUM_PAGE_ADS = mArrayAds.size();

        mHandlerAds = new Handler();
        mRunableUpdateSlide = new Runnable() {
            @Override
            public void run() {
                // Same wrap-then-advance rotation as the home screen: with 3 slides the counter
                // goes 0, 1, 2, 3, then resets to 0.
                if (mCurrentPageAds == NUM_PAGE_ADS) {
                    mCurrentPageAds = 0;
                }
                mPager.setCurrentItem(mCurrentPageAds++, true);
            }
        };

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Any page change restarts the 6000 ms wait and syncs the counter to the page that
                // was selected.
                stopSwipe();
                mCurrentPageAds = pos;
                startSwipe();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it goes to a fresh HomeActivity.
        goHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rotation starts again from the first slide on every resume.
        mCurrentPageAds = 0;
        startSwipe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopSwipe();
    }

    /**
     * Each call makes a new Timer; callers stop the old one first or pair this with onPause.
     */
    public void startSwipe() {
        mSwipeTimer = new Timer();
        mSwipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandlerAds.post(mRunableUpdateSlide);
            }
        }, mTimeSwipe, mTimeSwipe);
    }

    public void stopSwipe() {
        if (mSwipeTimer != null) {
            mSwipeTimer.cancel();
            mSwipeTimer = null;
        }
    }

    public void goHome() {
        Intent intentShareHome = new Intent(mAct, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so HomeActivity becomes the
        // only one left.
        intentShareHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentShareHome);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_share_home:
                goHome();
                break;
            case R.id.act_share_btn_share_social:
                // Shares the saved image together with a subject string and the store link built
                // from this app's package name.
                AppUtils.shareImageAndText(mAct, mPathImage, mAct.getResources().getString(R.string.share_subject),
                        AppConfig.LINK_PLAY_STORE + getPackageName());
                break;
        }
    }
}
