/*
 * Static helpers for screen metrics, asset loading, media scanning, store links, sharing, daily
 * unlock expiry and AdMob ads. None keep state of their own. The ad helpers attach listeners to
 * the ad objects passed in, and those listeners load the same objects again after a close or a
 * failure, so an ad keeps reloading after one call. Unlock expiry reads and writes through the
 * SharedPrefs singleton with keys the caller supplies. The asset, share and rate helpers catch
 * their errors and return null, log or do nothing.
 */
package vn.ixlarel.teamcoca.photoeditor.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IInterstitialSuccess;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IRewardSuccess;
import vn.ixlarel.teamcoca.photoeditor.widget.SharedPrefs;

/**
 * Implement some functions using in the application.
 */

public class AppUtils {

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // getIdentifier returns 0 when no such system dimension exists, so the result then stays
        // 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getRandomIndex(final int min, final int max) {
        // The result falls in min..max inclusive when max >= min. For example, with min 2 and max
        // 4, Math.random() times 3 lies in [0,3), the cast gives 0, 1 or 2, and adding min gives
        // 2, 3 or 4.
        return min + (int)(Math.random() * ((max - min) + 1));
    }

    public static int convertDpToPx(Context context, float dp){
        // Rounds up rather than truncating. For example, 10dp at density 1.5 gives 15, and 1dp at
        // density 2.625 gives 3.
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Drawable getDrawableFromAssets(Context context, String link) {
        // Any exception, including a missing asset, is swallowed and the method returns null.
        try {
            return Drawable.createFromStream(context.getAssets().open(link), null);
        } catch (Exception e) {
        }
        return null;
    }


    public static Bitmap getImageBitmapFromAssets(Context context, String link) {
        // load image
        Bitmap b = null;
        AssetManager assetManager = context.getAssets();
        // A missing asset returns null after printing the stack trace, and BitmapFactory also
        // returns null when it cannot decode the data.
        try {
            InputStream istr = assetManager.open(link);
            b = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    public static void updateMedia(Activity activity, String filePath) {
        // With null MIME types the scanner infers the type from the file name, and with a null
        // callback no completion is reported. The application context keeps the scan from
        // depending on the activity.
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{filePath}, null, null);
    }

    public static void showDetailToRateApp(Activity activity, final String appPackageName) {
        try {
            try {
                // The market scheme opens the store app when it is installed. If nothing handles
                // it, the https link below opens the same page in a browser instead.
                activity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)
                        )
                );
            } catch (ActivityNotFoundException e) {
                activity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)
                        )
                );
            }
        } catch (Exception e) {
            // Catches any other failure, including one from the browser fallback, and only logs
            // it.
            AppLog.error(e.toString());
        }
    }

    public static void showAllAppInStore(Activity activity){
        // The developer id comes from a string resource and is placed directly into both URLs.
        String storeName = activity.getResources().getString(R.string.app_store_name);
        try {
            activity.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://developer?id=" + storeName)
                    )
            );
        } catch (android.content.ActivityNotFoundException anfe) {
            // This fallback is outside any try, so an ActivityNotFoundException here propagates to
            // the caller.
            activity.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + storeName)
                    )
            );
        }
    }

    /**
     * shareImageAndText
     *
     * @param imagePath
     * @param text
     */
    public static void shareImageAndText(Activity activity, String imagePath, String title, String text) {
        // Any failure below, such as a bad path or no share target, ends the method silently with
        // no chooser shown.
        try {
            File file = new File(imagePath);

            // Takes the text after the last dot; for "edit.jpg" it gives "jpg", which maps to
            // "image/jpeg". If the name has no dot, lastIndexOf returns -1, so the whole name is
            // used.
            String imageType = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            // Returns null for an extension MimeTypeMap does not know, and the intent type is then
            // set to null.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(imageType);


            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType(mimeType);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(sendIntent, "Share using ..."));
        } catch (Exception e) {
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static void checkExpiredUnlock(String expriedTimeKey, String unlockPrefsKey){
        // Today is written as yyyyMMdd so it can be parsed as an int and compared with the stored
        // value.
        String expiredTime = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());

        String oldExpired = SharedPrefs.getInstance().get(expriedTimeKey, String.class);

        // If no expiry value has been stored, nothing is reset. This method never writes the
        // expiry key, so callers have to store it.
        if(!TextUtils.isEmpty(oldExpired)){
            // A stored value that is not numeric throws NumberFormatException here.
            int oldExp = Integer.parseInt(oldExpired);
            int newExp = Integer.parseInt(expiredTime);

            // The plain integer difference resets the unlock only when it exceeds 1. Two days
            // within a month give exactly 2 and reset it, but crossing a month or year boundary
            // makes the difference much larger than the number of days passed.
            if (newExp - oldExp > 1){
                SharedPrefs.getInstance().put(unlockPrefsKey, false);
            }
        }
    }

    public static void callAdsWithAdViewFail(final AdView mAdView, final View mAdViewFail){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load starts before the listener is attached, and the listener then drives visibility
        // for this view.
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.error("onBannerAdLoaded success: ");
                // On success the banner is shown and the fallback view hidden. A failed load
                // changes neither view, so both keep the visibility the caller gave them.
                mAdView.setVisibility(View.VISIBLE);
                mAdViewFail.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppLog.error("onBannerAdLoaded onAdFailedToLoad : " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * setupAds
     */
    public static void callAds(final AdView mAdView){
        // Same flow as callAdsWithAdViewFail but with no fallback view. The banner stays in the
        // visibility the caller set until a load succeeds.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.error("onBannerAdLoaded success: ");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppLog.error("onBannerAdLoaded onAdFailedToLoad : " + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    public static void callRewardedVideoNoTest(final RewardedVideoAd mRewardedVideoAdFavor,
                                           final String idAds,
                                           final IRewardSuccess iRewardSuccess){
        // The listener is set before the first load below, so all events of that load reach it.
        mRewardedVideoAdFavor.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {


                AppLog.error("onRewardedVideoAdLoaded success: ");

            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads the same ad unit again after each close, so another video is ready for the
                // next show.
                mRewardedVideoAdFavor.loadAd(idAds, new AdRequest.Builder().build());
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                AppLog.error("onRewarded! success");
                // The callback is optional; a null callback just means the reward is only logged.
                if(iRewardSuccess != null){
                    iRewardSuccess.onSuccess();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failure is only logged; no retry is made until the ad is closed.
                AppLog.error("onRewardedVideoAdFailedToLoad: " + i );
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });


        // Starts the first load with the ad unit id the caller passed in.
        mRewardedVideoAdFavor.loadAd(idAds, new AdRequest.Builder().build());

    }

    public static void callRewardedVideoWithTest(final Activity mAct,
                                                 final RewardedVideoAd mRewardedVideoAdFavor,
                                                 final String idAds,
                                                 final IRewardSuccess iRewardSuccess){
        mRewardedVideoAdFavor.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

                AppLog.error("onRewardedVideoAdLoaded success: ");

            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // After a close the real unit id is loaded again, not the test one.
                loadRewardedVideoAdWithTest(mAct, mRewardedVideoAdFavor, idAds, false);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                AppLog.error("onRewarded! success");
                if(iRewardSuccess != null){
                    iRewardSuccess.onSuccess();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                AppLog.error("onRewardedVideoAdFailedToLoad: " + i );
                // Every failure, including a failure of the test load itself, starts a new load of
                // the test unit id from resources.
                loadRewardedVideoAdWithTest(mAct, mRewardedVideoAdFavor, idAds, true);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        // The first attempt always uses the real id; only a failure switches to the test id.
        loadRewardedVideoAdWithTest(mAct, mRewardedVideoAdFavor, idAds, false);

    }

    public static void loadRewardedVideoAdWithTest(Activity activity, RewardedVideoAd rewardedVideoAd, String id, boolean isTest){
        if(isTest){
            // The isTest flag replaces the given id with the test unit id from resources.
            rewardedVideoAd.loadAd(activity.getResources().getString(R.string.admob_ads_id_rewarded_test), new AdRequest.Builder().build());
        } else {
            rewardedVideoAd.loadAd(id, new AdRequest.Builder().build());
        }
    }

    /**
     * @param mInterstitialAd
     * @param idAds
     * @param iInterstitialSuccess
     */
    public static void callInterstitialAds(final InterstitialAd mInterstitialAd,
                                                   final String idAds,
                                                   final IInterstitialSuccess iInterstitialSuccess){
        // The unit id has to be set before loadAd on an InterstitialAd, which is why it comes
        // first.
        mInterstitialAd.setAdUnitId(idAds);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener is attached after the load starts, and from then on it drives callbacks and
        // reloads.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.error("mInterstitialAd onAdLoaded success");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                AppLog.error("mInterstitialAd onAdFailedToLoad " + i);
            }

            @Override
            public void onAdClosed() {
                // The success callback runs only when the ad is closed, so a caller waiting on it
                // gets nothing if the ad never loads or is never shown.
                if (iInterstitialSuccess != null) {
                    iInterstitialSuccess.onSuccess();
                }
                // Loads a new ad after each close, so the same object is ready for its next show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
}
