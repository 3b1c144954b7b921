/*
 * Same three-button full-screen dialog as the no-ads variant, with an ad image pager added.
 * onCreate builds one ObjAds per configured image id from AppConfig and gives that list to a
 * SlidingImageAdsHomeAdapter on the ViewPager. It then attaches a CirclePageIndicator to the
 * pager. Construction only stores texts, flags and handlers, and all views are wired in onCreate.
 * Each enabled button dismisses the dialog and then calls its handler when one is given.
 */
package vn.ixlarel.teamcoca.photoeditor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.adapter.SlidingImageAdsHomeAdapter;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjAds;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

public class CustomDialogSelfAds extends Dialog {
    private Activity mAct;
    private String title;
    private String msg;
    /**
     * Holds the entries the pager adapter displays; it is rebuilt from scratch on each onCreate.
     */
    private ArrayList<ObjAds> mArrayAds;
    private ViewPager mPager;
    /**
     * ViewPagerIndicator's setViewPager rejects a pager that has no adapter, so the adapter has to
     * be set first.
     */
    private CirclePageIndicator indicator;

    private String mTextCancel;
    private boolean canClickCancel;
    private IClick iClickCancel;

    private String mTextYes;
    private boolean canClickYes;
    private IClick iClickYes;

    private String mTextNo;
    private boolean canClickNo;
    private IClick iClickNo;

    /**
     * Ad content is not passed in here; it is read from AppConfig when the dialog is created.
     */
    public CustomDialogSelfAds(Activity act, String title, String msg,
                               String txtBtnCancel, boolean canClickCancel, IClick iClickCancel,
                               String txtBtnYes, boolean canClickYes, IClick iClickYes,
                               String txtBtnNo, boolean canClickNo, IClick iClickNo) {
        super(act);
        this.mAct = act;
        this.title = title;
        this.msg = msg;
        this.mTextCancel = txtBtnCancel;
        this.canClickCancel = canClickCancel;
        this.iClickCancel = iClickCancel;

        this.mTextYes = txtBtnYes;
        this.canClickYes = canClickYes;
        this.iClickYes = iClickYes;

        this.mTextNo = txtBtnNo;
        this.canClickNo = canClickNo;
        this.iClickNo = iClickNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_self_ads);

        Window window = getWindow();
        // Filling the screen and clearing the default window background leaves only what the
        // layout draws visible.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));


        ((TextView) findViewById(R.id.custom_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.custom_dialog_msg)).setText(msg);

        // Only the first configured ad image is shown
        mArrayAds = new ArrayList<>();
        // sizeAds is 1, so this reads AppConfig.arrIdAds[0] only; the array must have at least one
        // entry or this throws.
        for (int i = 0; i < AppConfig.sizeAds; i++) {
            // Each entry gets only an image id; its name, path, description and package stay null.
            ObjAds obj = new ObjAds();
            obj.setIdImageAppAds(AppConfig.arrIdAds[i]);
            mArrayAds.add(obj);
        }

        mPager = (ViewPager) findViewById(R.id.act_home_pager_ads);
        // The adapter receives the Activity rather than the dialog as its context, together with
        // the list.
        mPager.setAdapter(new SlidingImageAdsHomeAdapter(mAct, mArrayAds));

        indicator = (CirclePageIndicator) findViewById(R.id.act_home_indicator_ads);
        // This must follow setAdapter above; with the order reversed, binding the indicator fails.
        indicator.setViewPager(mPager);


        TextView txtBtnCancel = (TextView) findViewById(R.id.custom_dialog_btn_cancel);
        // Visibility changes only for enabled buttons; when a flag is false, the button keeps its
        // layout default.
        if (canClickCancel) {
            txtBtnCancel.setVisibility(View.VISIBLE);
            txtBtnCancel.setText(mTextCancel);
            txtBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the handler, and a null handler just closes the
                    // dialog.
                    dismiss();
                    if (iClickCancel != null)
                        iClickCancel.onClick();
                }
            });
        }


        TextView txtBtnYes = (TextView) findViewById(R.id.custom_dialog_btn_yes);
        if (canClickYes) {
            txtBtnYes.setVisibility(View.VISIBLE);
            txtBtnYes.setText(mTextYes);
            txtBtnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (iClickYes != null)
                        iClickYes.onClick();
                }
            });
        }

        TextView txtBtnNo = (TextView) findViewById(R.id.custom_dialog_btn_no);
        if (canClickNo) {
            txtBtnNo.setVisibility(View.VISIBLE);
            txtBtnNo.setText(mTextNo);
            txtBtnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (iClickNo != null)
                        iClickNo.onClick();
                }
            });
        }
    }

}
