/*
 * Builds the app's home screen: a rotating strip of house-ad slides, eight editor tiles, rate,
 * suggested-app and store buttons, and a bottom banner ad. In onCreate the ad list feeds a
 * ViewPager and its CirclePageIndicator, and a background Timer then advances the pager through a
 * main-thread Handler. onResume starts the rotation and onPause stops it, so the two calls stay
 * paired. Every editor tile opens the same single-image picker. The suggested-app button shows the
 * rewarded video only if it has finished loading. Back opens a rate dialog instead of leaving
 * directly.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.adapter.SlidingImageAdsHomeAdapter;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogNoAds;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogSelfAds;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjAds;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.activity.ImagePicker;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Image;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppLayoutControl;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils;

public class HomeActivity extends BaseAppCompat implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous listeners and dialogs below can use it as their
     * Context.
     */
    private HomeActivity mAct;

    /**
     * The slide counters are static, so they are shared with any other HomeActivity instance.
     */
    private ViewPager mPager;
    /**
     * Index of the next slide the auto-swipe will show; it can reach NUM_PAGE_ADS, and the next
     * tick then resets it to 0.
     */
    private static int mCurrentPageAds;
    private static int NUM_PAGE_ADS;
    private CirclePageIndicator indicator;
    /**
     * Created in onCreate on the main thread, so runnables posted to it touch the pager on the UI
     * thread.
     */
    private Handler mHandlerAds;
    /**
     * Non-null only while rotation is running; stopSwipe sets it back to null.
     */
    private Timer mSwipeTimer;
    private Runnable mRunableUpdateSlide;
    private ArrayList<ObjAds> mArrayAds;

    /**
     * Passed to the picker as its starting selection; nothing in this class adds to it.
     */
    private ArrayList<Image> mChooseImages = new ArrayList<>();
    /**
     * Loaded once in onCreate and shown from the suggested-app dialog only when isLoaded() is
     * true.
     */
    private RewardedVideoAd mRewardedVideoAdFavor;
    /**
     * 6000 ms, used both as the first delay and as the period of the swipe timer.
     */
    private int mTimeSwipe = 6 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mAct = this;

        mArrayAds = new ArrayList<>();
        // Builds one ad entry per slot (sizeAds is 1), from AppConfig.arrIdAds and arrStringAds;
        // raising sizeAds requires both arrays to be at least that long.
        for (int i = 0; i < AppConfig.sizeAds; i++) {
            ObjAds objAds = new ObjAds();
            objAds.setIdImageAppAds(AppConfig.arrIdAds[i]);
            objAds.setPackageApp(AppConfig.arrStringAds[i]);

            mArrayAds.add(objAds);
        }

        mPager = (ViewPager) findViewById(R.id.act_home_pager_ads);
        mPager.setAdapter(new SlidingImageAdsHomeAdapter(mAct, mArrayAds));
        indicator = (CirclePageIndicator) findViewById(R.id.act_home_indicator_ads);
        indicator.setViewPager(mPager);
        // Slide count that the rotation runnable wraps at; it is set after the list is filled, so
        // it matches the adapter's size.
        NUM_PAGE_ADS = mArrayAds.size();

        mHandlerAds = new Handler();
        mRunableUpdateSlide = new Runnable() {
            @Override
            public void run() {
                // The wrap check comes before the increment. With 3 slides the counter runs 0, 1,
                // 2, reaches 3, and the next tick resets it to 0.
                if (mCurrentPageAds == NUM_PAGE_ADS) {
                    mCurrentPageAds = 0;
                }
                // Post-increment: the pager moves to the current index, and the counter then
                // points at the following slide.
                mPager.setCurrentItem(mCurrentPageAds++, true);
            }
        };

        // Listens through the indicator rather than the pager, so page changes still reach this
        // code after setViewPager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Restarting the timer gives a full 6000 ms after any page change, manual or
                // automatic, and resyncs the counter to the page actually shown.
                stopSwipe();
                mCurrentPageAds = pos;
                startSwipe();
            }
        });

        // Function Home
        setHomeFunction(R.id.act_home_editor_1, mAct.getResources().getColor(R.color.color_home_function_1));
        // Each tile takes two calls: one on its layout for the click and gradient, one on its
        // icon; the ids act_home_editor_N and act_home_editor_N_img must both exist in the layout.
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_1_img), R.mipmap.ic_home_photo_editor);
        setHomeFunction(R.id.act_home_editor_2, mAct.getResources().getColor(R.color.color_home_function_2));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_2_img), R.mipmap.ic_home_pip);
        setHomeFunction(R.id.act_home_editor_3, mAct.getResources().getColor(R.color.color_home_function_3));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_3_img), R.mipmap.ic_home_cat_face);
        setHomeFunction(R.id.act_home_editor_4, mAct.getResources().getColor(R.color.color_home_function_4));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_4_img), R.mipmap.ic_home_rabbit_face);
        setHomeFunction(R.id.act_home_editor_5, mAct.getResources().getColor(R.color.color_home_function_5));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_5_img), R.mipmap.ic_home_dog_face);
        setHomeFunction(R.id.act_home_editor_6, mAct.getResources().getColor(R.color.color_home_function_6));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_6_img), R.mipmap.ic_home_tattoo);
        setHomeFunction(R.id.act_home_editor_7, mAct.getResources().getColor(R.color.color_home_function_7));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_7_img), R.mipmap.ic_home_photo_frame);
        setHomeFunction(R.id.act_home_editor_8, mAct.getResources().getColor(R.color.color_home_function_8));
        setHomeButtonColor((ImageView) findViewById(R.id.act_home_editor_8_img), R.mipmap.ic_home_zombie_face);

        ImageView imgRate = (ImageView) findViewById(R.id.act_home_rate_img);
        imgRate.setOnClickListener(this);
        // Glide loads the rate and suggested-app drawables into their buttons; both images are
        // wired to this activity's onClick.
        Glide.with(mAct).load(R.drawable.rate).into(imgRate);

        ImageView imgFavor = (ImageView) findViewById(R.id.act_home_favour_img);
        imgFavor.setOnClickListener(this);
        Glide.with(mAct).load(R.drawable.ads).into(imgFavor);

        // The store view is clickable here but gets no colour or image setup.
        findViewById(R.id.act_home_store).setOnClickListener(this);

        AdView mAdView = (AdView) findViewById(R.id.adViewHome);
        ImageView imageAdFailUp = (ImageView) findViewById(R.id.adViewFailHome);
        // Starts the banner request with a fallback image view for when the ad fails.
        AppUtils.callAdsWithAdViewFail(mAdView, imageAdFailUp);

        // SHOW ADMOB VIDEO REWARD
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAdFavor = MobileAds.getRewardedVideoAdInstance(mAct);
        String idVideoAds = mAct.getResources().getString(R.string.admob_ads_id_reward_suggested);
        // Starts loading the rewarded video early so it may be ready by the time the favour button
        // is tapped.
        AppUtils.callRewardedVideoNoTest(mRewardedVideoAdFavor, idVideoAds, null);
        // Runs an expiry check for each of the effect, frame, sticker and text unlock preference
        // pairs every time the home screen is created.
        AppUtils.checkExpiredUnlock(AppConfig.PREFS_UNLOCK_EFFECT_Expired_Time, AppConfig.PREFS_UNLOCK_EFFECT);
        AppUtils.checkExpiredUnlock(AppConfig.PREFS_UNLOCK_FRAME_Expired_Time, AppConfig.PREFS_UNLOCK_FRAME);
        AppUtils.checkExpiredUnlock(AppConfig.PREFS_UNLOCK_STICKER_Expired_Time, AppConfig.PREFS_UNLOCK_STICKER);
        AppUtils.checkExpiredUnlock(AppConfig.PREFS_UNLOCK_TEXT_Expired_Time, AppConfig.PREFS_UNLOCK_TEXT);

    }

    /**
     * Finds the tile layout by id, routes its clicks to onClick and applies the given colour
     * through AppLayoutControl.
     */
    public void setHomeFunction(int idFunc, int colorGradient) {
        LinearLayout layoutHomeEditor = (LinearLayout) findViewById(idFunc);
        layoutHomeEditor.setOnClickListener(this);
        AppLayoutControl.setHomeFunctionColor(mAct, layoutHomeEditor, colorGradient);
    }

    /**
     * Thin wrapper that tints an icon button through AppLayoutControl.
     */
    public void setHomeButtonColor(ImageView imgHomeEditor, int idRes) {
        AppLayoutControl.setImageButtonColor(mAct, imgHomeEditor, idRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts counting from the first slide again; the counter is static, so this
        // also resets any value left by another instance.
        mCurrentPageAds = 0;
        startSwipe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the timer so no slide changes are posted while the activity is not in the
        // foreground.
        stopSwipe();
    }

    @Override
    public void onBackPressed() {
        // Given to the dialog's "later" button, which is the only path here by which back ends the
        // activity.
        IClick clickExit = new IClick() {
            @Override
            public void onClick() {
                finish();
            }
        };

        // Rate dialog: cancel is passed false with no action, "later" runs clickExit, and "rate"
        // opens the app's store page using this package name.
        CustomDialogSelfAds customDialog = new CustomDialogSelfAds(mAct, mAct.getResources().getString(R.string.title_rate),
                mAct.getResources().getString(R.string.msg_rate), mAct.getResources().getString(R.string.btn_cancel), false, null,
                mAct.getResources().getString(R.string.btn_later), true, clickExit, mAct.getResources().getString(R.string.btn_rate), true, new IClick() {
            @Override
            public void onClick() {
                AppUtils.showDetailToRateApp(mAct, mAct.getPackageName());
            }
        });
        // super.onBackPressed is not called, so back only shows the dialog and never closes the
        // screen by itself.
        customDialog.show();

    }

    /**
     * Creates a new Timer each time without cancelling an old one, so callers stop first (as
     * onPageSelected does) or rely on the onResume/onPause pairing.
     */
    public void startSwipe() {
        mSwipeTimer = new Timer();
        mSwipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so the slide change is handed to the
                // main-thread Handler rather than run here.
                mHandlerAds.post(mRunableUpdateSlide);
            }
        }, mTimeSwipe, mTimeSwipe);
    }

    /**
     * Safe to call when rotation is already stopped: the null check makes a second call do
     * nothing.
     */
    public void stopSwipe() {
        if (mSwipeTimer != null) {
            mSwipeTimer.cancel();
            mSwipeTimer = null;
        }
    }

    /**
     * Opens the picker for one image (limit 1), with folder mode and camera; the result arrives
     * with request code REQUEST_CODE_PICKER. mChooseImages is passed as the starting selection.
     */
    public void pickImageEdit() {
        // The picker reports back through the activity result using AppConfig.REQUEST_CODE_PICKER.
        ImagePicker.create(HomeActivity.this)
                .folderMode(true)
                .folderTitle(mAct.getResources().getString(R.string.title_folder))
                .imageTitle(mAct.getResources().getString(R.string.title_select_image))
                .single()
                .multi()
                .limit(1)
                .showCamera(true)
                .imageDirectory(mAct.getResources().getString(R.string.image_directory))
                .origin(mChooseImages)
                .start(AppConfig.REQUEST_CODE_PICKER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_home_editor_1:
            case R.id.act_home_editor_2:
            case R.id.act_home_editor_3:
            case R.id.act_home_editor_4:
            case R.id.act_home_editor_5:
            case R.id.act_home_editor_6:
            case R.id.act_home_editor_7:
            case R.id.act_home_editor_8:
                // All eight editor tiles open the same picker; which tile was tapped is not
                // recorded.
                pickImageEdit();
                break;
            case R.id.act_home_rate_img:
                AppUtils.showDetailToRateApp(mAct, mAct.getPackageName());
                break;
            case R.id.act_home_favour_img:
                // If the rewarded video has loaded, a dialog offers it; otherwise a fallback
                // dialog is shown without it.
                if (mRewardedVideoAdFavor.isLoaded()) {
                    CustomDialogNoAds customDialogSuggestedApp = new CustomDialogNoAds(mAct, mAct.getResources().getString(R.string.title_suggested_app),
                            mAct.getResources().getString(R.string.msg_suggested_app), "", false, null,
                            mAct.getResources().getString(R.string.btn_no), true, null, mAct.getResources().getString(R.string.btn_get), true, new IClick() {
                        @Override
                        public void onClick() {
                            // The video is shown only when the user taps the "get" button.
                            mRewardedVideoAdFavor.show();
                        }
                    });
                    customDialogSuggestedApp.show();
                } else {
                    // Fallback dialog: both leading button slots get empty text and false, and
                    // only the close label is set.
                    CustomDialogSelfAds customDialogSuggestedApp = new CustomDialogSelfAds(mAct, mAct.getResources().getString(R.string.title_suggested_app),
                            mAct.getResources().getString(R.string.msg_suggested_app), "", false, null,
                            "", false, null, mAct.getResources().getString(R.string.btn_close), true, null);
                    customDialogSuggestedApp.show();
                }
                break;
            case R.id.act_home_store:
                // Confirmation dialog; only its "show" button opens the full list of apps in the
                // store.
                CustomDialogNoAds customDialogSelfStore = new CustomDialogNoAds(mAct, mAct.getResources().getString(R.string.title_self_store),
                        mAct.getResources().getString(R.string.msg_self_store), "", false, null,
                        mAct.getResources().getString(R.string.btn_no), true, null, mAct.getResources().getString(R.string.btn_show), true, new IClick() {
                    @Override
                    public void onClick() {
                        AppUtils.showAllAppInStore(mAct);
                    }
                });
                customDialogSelfStore.show();
                break;
        }
    }
}
