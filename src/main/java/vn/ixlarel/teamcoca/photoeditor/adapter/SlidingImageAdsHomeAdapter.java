/*
 * Pages through ObjAds entries, each page showing the item's drawable resource. instantiateItem
 * inflates a page, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches on that key and destroyItem removes it again. Tapping a page opens a
 * yes/no dialog, and yes passes the item's package name to AppUtils.showDetailToRateApp.
 */
package vn.ixlarel.teamcoca.photoeditor.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogNoAds;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjAds;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils;

public class SlidingImageAdsHomeAdapter extends PagerAdapter {
    private ArrayList<ObjAds> imageModelArrayList;

    private LayoutInflater inflater;
    private Activity mAct;

    public SlidingImageAdsHomeAdapter(Activity mAct, ArrayList<ObjAds> imagePath) {
        this.mAct = mAct;
        this.imageModelArrayList = imagePath;
        inflater = LayoutInflater.from(this.mAct);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int pos) {
        // Inflated without attaching, because the view is added to the container explicitly below.
        View imageLayout = inflater.inflate(R.layout.ads_home_layout, view, false);
        final ImageView imageView = imageLayout
                .findViewById(R.id.image);
        imageView.setImageResource(imageModelArrayList.get(pos).getIdImageAppAds());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(pos);
            }
        });
        // Inserted at child index 0 rather than appended.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * The list entry for pos is looked up only when yes is pressed, not when the dialog is built.
     */
    private void showDialog(final int pos) {
        CustomDialogNoAds dialogNoAds = new CustomDialogNoAds(mAct,
                mAct.getResources().getString(R.string.title_install_app), mAct.getResources().getString(R.string.msg_install_app),
                "", false, null, mAct.getResources().getString(R.string.btn_no), true, null,
                mAct.getResources().getString(R.string.btn_yes), true, new IClick() {
            @Override
            public void onClick() {
                AppUtils.showDetailToRateApp(mAct, imageModelArrayList.get(pos).getPackageApp());
            }
        });
        dialogNoAds.show();
    }

    /**
     * Ignores any saved state; together with saveState returning null, the pager keeps no adapter
     * state across recreation.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
