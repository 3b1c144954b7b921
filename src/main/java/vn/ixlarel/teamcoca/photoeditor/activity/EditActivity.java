/*
 * Runs the photo editing screen: one picture is loaded into a square work area, a blurred copy is
 * laid underneath it, and bottom-menu buttons open panels for blur, filter, picture-in-picture,
 * effect overlay, frame overlay, stickers, text and flip/rotate tools. Most panels build their
 * item lists from asset files the first time they open. The tail of each list stays locked until a
 * rewarded video ad is watched, and the unlock is then stored through SharedPrefs. Bitmaps reach
 * FilterActivity and come back from it through the application object. Saving draws the whole main
 * layout into a bitmap on a background task, writes it to storage and hands the path to the share
 * screen, in some cases after an interstitial ad.
 */
package vn.ixlarel.teamcoca.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.gc.materialdesign.views.Slider;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.adapter.EffectAdapter;
import vn.ixlarel.teamcoca.photoeditor.adapter.TypeFaceAdapter;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClickEffect;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IInterstitialSuccess;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IRewardSuccess;
import vn.ixlarel.teamcoca.photoeditor.application.MyApplication;
import vn.ixlarel.teamcoca.photoeditor.asyntask.IDoBackGround;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogNoAds;
import vn.ixlarel.teamcoca.photoeditor.dialog.CustomDialogSelfAds;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjItemView;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjSticker;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.activity.ImagePicker;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Image;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils;
import vn.ixlarel.teamcoca.photoeditor.utilities.BitmapUtils;
import vn.ixlarel.teamcoca.photoeditor.widget.CropperView;
import vn.ixlarel.teamcoca.photoeditor.widget.SharedPrefs;
import vn.ixlarel.teamcoca.photoeditor.widget.StickerViewEdit;

import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.FILTER_CODE;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_EFFECT;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_EFFECT_Expired_Time;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_FRAME;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_FRAME_Expired_Time;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_PIP;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_PIP_Expired_Time;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_STICKER;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_STICKER_Expired_Time;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_TEXT;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PREFS_UNLOCK_TEXT_Expired_Time;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PUT_URI_FILEPATH_EDITOR;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.PUT_URI_FILEPATH_SAVE;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig.REQUEST_CODE_PICKER;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppLayoutControl.setImageButtonColor;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppLayoutControl.setImageButtonSelectedColor;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils.callAds;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils.callInterstitialAds;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils.callRewardedVideoWithTest;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils.getDrawableFromAssets;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils.getImageBitmapFromAssets;
import static vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils.updateMedia;
import static vn.ixlarel.teamcoca.photoeditor.utilities.BitmapUtils.fastBlur;
import static vn.ixlarel.teamcoca.photoeditor.utilities.BitmapUtils.scaleBitmap;
import static vn.ixlarel.teamcoca.photoeditor.utilities.BitmapUtils.squareBitmap;

/**
 * Takes clicks from the buttons registered with setOnClickListener(this) and dispatches them by
 * view id in onClick. Colors picked in the color chooser dialog arrive through
 * ColorChooserDialog.ColorCallback.
 */
public class EditActivity extends BaseAppCompat implements View.OnClickListener, ColorChooserDialog.ColorCallback {

	// Common
	private EditActivity mAct;
	/**
	 * Application object used as a hand-off store for bitmaps. initiationBackground reads and
	 * writes the old bitmap, and the new bitmap carries the image to FilterActivity and back from
	 * it.
	 */
	private MyApplication mMyApplication;
	/**
	 * Both start as the same screen-wide bitmap from initiationBackground. mBitmapBlur feeds the
	 * blurred background. mBitmapEditor is replaced by a filter result, and it is the source for
	 * PiP and for the first flip or rotation.
	 */
	private Bitmap mBitmapBlur, mBitmapEditor;
	/**
	 * Result of flips and rotations, null until a tool is first used. After that each tool works
	 * on this bitmap, so turns and flips add up. It is reset to the filter result when
	 * FilterActivity returns.
	 */
	private Bitmap mBmTools;
	/**
	 * The sticker or text view currently in edit mode. setCurrentStickerEdit and the onEdit
	 * callback turn edit mode off on the previous one before switching.
	 */
	private StickerViewEdit mCurrentStickerEdit;

	// Main Layout
	private RelativeLayout mLayoutMain, mLayoutContain;

	// Background Layout
	int[] mListBlurImage = { R.mipmap.blur_zero, R.mipmap.blur_p1, R.mipmap.blur_p2, R.mipmap.blur_p3, R.mipmap.blur_p4, R.mipmap.blur_p5 };
	/**
	 * Blur strengths, matched by index to the thumbnails in mListBlurImage. Index 0 means no blur,
	 * and index 5 gives 25, the largest value passed to fastBlur.
	 */
	int[] mListBlurPercent = { 0, 5, 10, 15, 20, 25 };
	private RelativeLayout mLayoutMenuBlur;
	private LinearLayout mLayoutBlurList;
	/**
	 * Index into mListBlurPercent, so the default 5 applies a blur of 25 as soon as the picture is
	 * loaded.
	 */
	private int mCurrentBlur = 5;
	private ImageView mImgBgUnder;
	private CropperView mImgEditor;

	// PiP Layout
	private RelativeLayout mLayoutMenuPiP;
	/**
	 * The three PiP arrays are parallel: entry k gives the thumbnail, the asset folder and the
	 * number of images. Entry 1, for example, reads pip/2/1.png through pip/2/32.png. Menu
	 * position k+1 maps to entry k because position 0 is the 'none' button.
	 */
	private int[] mListPiPType = { R.mipmap.ic_pip_1, R.mipmap.ic_pip_2, R.mipmap.ic_pip_3 };
	private String[] mListPiPPath = { "pip/1/", "pip/2/", "pip/3/" };
	private int[] mListPiPSize = { 22, 32, 29 };
	private LinearLayout mLayoutPiPList;
	private RelativeLayout mLayoutMenuPiPMain;
	private GridView mGridPiP;
	/**
	 * Set when the PiP panel first opens, so addPiPMenu runs only once. A second run would add
	 * another row of buttons and append duplicate lists to mAllPiP.
	 */
	private boolean createdPiP = false;
	/**
	 * Selected PiP category as a menu position, where 0 means none. It starts at 1 because
	 * addPiPMenu first fills the grid with category 1, so tapping that button again does not
	 * rebuild the adapter.
	 */
	private int mCurrentTypePiP = 1;
	/**
	 * Alpha of the effect overlay, from 0 to 1. It is kept so that a newly chosen effect image
	 * takes the slider's current value.
	 */
	private float mEffectAlphaOver = 1f;

	// Effect Layout
	private RelativeLayout mLayoutMenuEffect;
	private int[] mListEffectType = { R.mipmap.ic_effect_1, R.mipmap.ic_effect_2, R.mipmap.ic_effect_3, R.mipmap.ic_effect_4 };
	private String[] mListEffectPath = { "effect/1/", "effect/2/", "effect/3/", "effect/4/" };
	/**
	 * Parallel like the PiP arrays. The sizes also decide how many items are locked: effect/1/ has
	 * 36 files, so setArrayEffect locks the last 10.
	 */
	private int[] mListEffectSize = { 36, 28, 40, 38 };
	private LinearLayout mLayoutEffectList;
	private RelativeLayout mLayoutMenuEffectMain;
	private GridView mGridEffect;
	private Slider mSliderEffectAlpha;
	private boolean createdEffect = false;
	private int mCurrentTypeEffect = 1;
	private ImageView mImgEffect;

	// Frame Layout
	private RelativeLayout mLayoutMenuFrame;
	/**
	 * Alpha of the frame overlay. It is set from the frame slider and applied again whenever a new
	 * frame is chosen.
	 */
	private float mFrameAlphaOver = 1f;
	private int[] mListFrameType = { R.mipmap.ic_frame_beach, R.mipmap.ic_frame_love, R.mipmap.ic_frame_baby, R.mipmap.ic_frame_happybirthday, R.mipmap.ic_frame_wedding };
	private String[] mListFramePath = { "frame/1/", "frame/2/", "frame/3/", "frame/4/", "frame/5/" };
	private int[] mListFrameSize = { 16, 30, 20, 16, 18 };
	private LinearLayout mLayoutFrameList;
	private RelativeLayout mLayoutMenuFrameMain;
	private GridView mGridFrame;
	private Slider mSliderFrameAlpha;
	private boolean createdFrame = false;
	private int mCurrentTypeFrame = 1;
	private ImageView mImgFrame;

	// Sticker Layout
	private RelativeLayout mLayoutMenuSticker;
	private int[] mListStickerType = { R.mipmap.ic_sticker_sea, R.mipmap.ic_sticker_catface, R.mipmap.ic_sticker_dogface, R.mipmap.ic_sticker_rabbitface, R.mipmap.ic_sticker_crown, R.mipmap.ic_sticker_glasses, R.mipmap.ic_sticker_emoji, R.mipmap.ic_sticker_other, R.mipmap.ic_sticker_ghost, R.mipmap.ic_sticker_tattoo, R.mipmap.ic_sticker_sixpack };
	private String[] mListStickerPath = { "sticker/1/", "sticker/2/", "sticker/3/", "sticker/4/", "sticker/5/", "sticker/6/", "sticker/7/", "sticker/8/", "sticker/9/", "sticker/10/", "sticker/11/" };
	/**
	 * Sticker counts per folder, parallel to the thumbnail and path arrays. Stickers have no
	 * 'none' entry, so menu position k reads mAllSticker.get(k) directly.
	 */
	private int[] mListStickerSize = { 25, 64, 48, 31, 52, 33, 50, 24, 28, 25, 30 };
	private LinearLayout mLayoutStickerList;
	private GridView mGridSticker;
	private boolean createdSticker = false;

	// Text Layout
	private RelativeLayout mLayoutMenuText;
	private EditText mEdtText;
	private GridView mGridTypeFace;
	private Typeface mTypeFace;
	/**
	 * Text size in sp for the text field, kept between 5 and 40 by the plus and minus buttons.
	 */
	private float mTextSize = 15f;
	private boolean createdText = false;

	// Tools Layout
	private LinearLayout mLayoutMenuTools;

	// Position Menu
	private int posMenu = 0;
	/**
	 * posMenu holds the code of the open bottom-menu panel. Pressing the button of the panel that
	 * is already open closes it through resetMenuBottom.
	 */
	private int posMenuDefault = 0;
	private int posMenuBackground = 1;
	private int posMenuFilter = 2;
	private int posMenuPiP = 3;
	private int posMenuEffect = 4;
	private int posMenuFrame = 5;
	private int posMenuSticker = 6;
	private int posMenuText = 7;
	private int posMenuTools = 8;

	/**
	 * Width of one grid cell, a quarter of the screen width, passed to every EffectAdapter.
	 */
	private int widthItem;
	/**
	 * Path of the saved output file. saveImage sets it in its background step, and updateMedia and
	 * goShare read it. The filePath inside initiationView is a separate local that holds the input
	 * path.
	 */
	private String filePath = "";

	// Color
	private int COLOR_RECENT = 2;
	/**
	 * Color target codes. The text color button sets COLOR_RECENT to COLOR_TEXT, and
	 * processPickColor applies a color only when the target is COLOR_TEXT.
	 */
	private final int COLOR_TEXT = 4;

	// Reward Ads
	private int mTypeUnlock = 0;
	/**
	 * Unlock targets. clickUnlock stores one of them in mTypeUnlock, and the reward callback uses
	 * it to choose which item lists to unlock.
	 */
	private int TYPE_EFFECT = 1, TYPE_FRAME = 2, TYPE_STICKER = 3, TYPE_TEXT = 4, TYPE_PIP = 5;
	private InterstitialAd mInterstitialAd;
	/**
	 * Records why the interstitial was shown (InterstitialAdBack or InterstitialAdShare), so its
	 * callback either finishes the screen or goes on to share. The callback resets it to 0
	 * afterwards.
	 */
	private int currentInterstitialAd = 0;
	private int InterstitialAdBack = 1, InterstitialAdShare = 2;
	private RewardedVideoAd mRewardedVideoAdUnlockItem;

	private TypeFaceAdapter mTypeFaceAdapter;
	/**
	 * One inner list of ObjSticker per category, filled by the add*Menu methods. The reward
	 * callback walks these lists to clear the locks.
	 */
	private ArrayList<ArrayList<ObjSticker>> mAllPiP, mAllEffect, mAllFrame, mAllSticker;
	private ArrayList<ObjSticker> mAllTextFont;
	/**
	 * Passed to the image picker as its origin selection.
	 */
	private ArrayList<Image> mChooseImages = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);

		mAct = this;
		mMyApplication = (MyApplication) getApplicationContext();

		// These lists must exist before initiationView, because the reward callback registered
		// there iterates over them.
		mAllPiP = new ArrayList<>();
		mAllEffect = new ArrayList<>();
		mAllFrame = new ArrayList<>();
		mAllSticker = new ArrayList<>();
		mAllTextFont = new ArrayList<>();

		// Computed before initiationView, because the menus built later pass it to their adapters.
		widthItem = SCREEN_WIDTH / 4;

		initiationView();
	}

	@Override
	public void onBackPressed() {
		// The back dialog offers two ways out. Save goes through saveImage and on to the share
		// screen. Leave shows the interstitial if one is loaded, and otherwise finishes at once.
		IClick iClickSave = new IClick() {
			@Override
			public void onClick() {
				saveImage();
			}
		};
		IClick iClickBack = new IClick() {
			@Override
			public void onClick() {
				// When currentInterstitialAd is InterstitialAdBack, the ad callback finishes the
				// screen.
				if (mInterstitialAd.isLoaded()) {
					currentInterstitialAd = InterstitialAdBack;
					mInterstitialAd.show();
				} else {
					finish();
				}
			}
		};
		// Cancel has no action. The yes and no labels are paired with iClickSave and iClickBack.
		new CustomDialogSelfAds(mAct, mAct.getResources().getString(R.string.title_save), mAct.getResources().getString(R.string.msg_save), mAct.getResources().getString(R.string.btn_cancel), true, null, mAct.getResources().getString(R.string.btn_yes), true, iClickSave, mAct.getResources().getString(R.string.btn_no), true, iClickBack).show();
	}

	/**
	 * Initiation View
	 */

	public void initiationView() {
		/**
		 * Action Bar
		 */
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		// Looks up the panel views, wires their click listeners, loads the picture from the
		// intent, builds the blur thumbnails and sets up both ads. The PiP, effect, frame, sticker
		// and text panels get their items later, when onClick opens each one for the first time.
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.action_bar_back), R.mipmap.ic_back);
		findViewById(R.id.action_bar_save).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.action_bar_save), R.mipmap.ic_save);

		/**
		 * Main Layout
		 */

		mLayoutMain = (RelativeLayout) findViewById(R.id.act_edit_layout_main);
		// The main layout and the content layer are forced square at the screen width. saveImage
		// draws mLayoutMain, so the saved picture has this square size.
		mLayoutMain.getLayoutParams().width = SCREEN_WIDTH;
		mLayoutMain.getLayoutParams().height = SCREEN_WIDTH;

		mLayoutContain = (RelativeLayout) findViewById(R.id.act_edit_layout_content);
		mLayoutContain.getLayoutParams().width = SCREEN_WIDTH;
		mLayoutContain.getLayoutParams().height = SCREEN_WIDTH;

		mImgBgUnder = (ImageView) findViewById(R.id.act_edit_bg_under);
		// The background and editor views stay hidden until initiationBackground has a bitmap to
		// show.
		mImgBgUnder.setVisibility(View.GONE);

		mImgEditor = (CropperView) findViewById(R.id.act_edit_cpv);
		mImgEditor.setVisibility(View.GONE);

		mImgEffect = (ImageView) findViewById(R.id.act_edit_layout_effect);
		mImgEffect.getLayoutParams().width = SCREEN_WIDTH;
		mImgEffect.getLayoutParams().height = SCREEN_WIDTH;

		mImgFrame = (ImageView) findViewById(R.id.act_edit_layout_frame);
		mImgFrame.getLayoutParams().width = SCREEN_WIDTH;
		mImgFrame.getLayoutParams().height = SCREEN_WIDTH;

		/**
		 * Menu Bottom
		 */

		findViewById(R.id.act_edit_btn_function_background).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_filter).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_pip).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_effect).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_frame).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_sticker).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_text).setOnClickListener(this);
		findViewById(R.id.act_edit_btn_function_tools).setOnClickListener(this);

		// Paints each bottom-menu icon in its normal color, with none marked as selected.
		setColorButtonFunction(null);

		/**
		 * Blur Background
		 */

		mLayoutMenuBlur = (RelativeLayout) findViewById(R.id.act_edit_menu_blur);
		mLayoutBlurList = (LinearLayout) mLayoutMenuBlur.findViewById(R.id.act_edit_blur_list);

		/**
		 * PiP Layout
		 */

		mLayoutMenuPiP = (RelativeLayout) findViewById(R.id.act_edit_layout_menu_pip);
		// PiP panel parts: the category row, the item area that is hidden while 'none' is
		// selected, and the item grid.
		mLayoutPiPList = (LinearLayout) findViewById(R.id.inc_pip_menu_list);
		mLayoutMenuPiPMain = (RelativeLayout) findViewById(R.id.inc_pip_menu_main);
		mGridPiP = (GridView) findViewById(R.id.inc_pip_menu_grid);
		findViewById(R.id.inc_pip_menu_close).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_pip_menu_close), R.mipmap.ic_cancel);

		findViewById(R.id.inc_pip_menu_top).setOnClickListener(this);

		/**
		 * Effect Layout
		 */

		mLayoutMenuEffect = (RelativeLayout) findViewById(R.id.act_edit_layout_menu_effect);
		mLayoutEffectList = (LinearLayout) findViewById(R.id.inc_effect_menu_list);
		mLayoutMenuEffectMain = (RelativeLayout) findViewById(R.id.inc_effect_menu_main);
		mGridEffect = (GridView) findViewById(R.id.inc_effect_menu_grid);
		findViewById(R.id.inc_effect_menu_close).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_effect_menu_close), R.mipmap.ic_cancel);

		findViewById(R.id.inc_effect_menu_top).setOnClickListener(this);

		mSliderEffectAlpha = (Slider) findViewById(R.id.act_edit_slider_effect_alpha);
		mSliderEffectAlpha.setOnValueChangedListener(new Slider.OnValueChangedListener() {
			@Override
			public void onValueChanged(int i) {
				// The slider value is divided by 100, so 50 gives an alpha of 0.5.
				mEffectAlphaOver = (float) i / 100;
				mImgEffect.setAlpha(mEffectAlphaOver);
			}
		});
		// Starts the slider at 100, matching the initial alpha of 1.
		mSliderEffectAlpha.setValue(100);

		/**
		 * Frame Layout
		 */

		mLayoutMenuFrame = (RelativeLayout) findViewById(R.id.act_edit_layout_menu_frame);
		mLayoutFrameList = (LinearLayout) findViewById(R.id.inc_frame_menu_list);
		mLayoutMenuFrameMain = (RelativeLayout) findViewById(R.id.inc_frame_menu_main);
		mGridFrame = (GridView) findViewById(R.id.inc_frame_menu_grid);
		findViewById(R.id.inc_frame_menu_close).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_frame_menu_close), R.mipmap.ic_cancel);

		findViewById(R.id.inc_frame_menu_top).setOnClickListener(this);

		mSliderFrameAlpha = (Slider) findViewById(R.id.act_edit_slider_frame_alpha);
		mSliderFrameAlpha.setOnValueChangedListener(new Slider.OnValueChangedListener() {
			@Override
			public void onValueChanged(int i) {
				mFrameAlphaOver = (float) i / 100;
				mImgFrame.setAlpha(mFrameAlphaOver);
			}
		});
		mSliderFrameAlpha.setValue(100);

		/**
		 * Sticker Layout
		 */

		mLayoutMenuSticker = (RelativeLayout) findViewById(R.id.act_edit_layout_menu_sticker);
		mLayoutStickerList = (LinearLayout) findViewById(R.id.inc_sticker_menu_list);
		findViewById(R.id.inc_sticker_menu_top).setOnClickListener(this);
		mGridSticker = (GridView) findViewById(R.id.inc_sticker_menu_grid);
		findViewById(R.id.inc_sticker_menu_close).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_sticker_menu_close), R.mipmap.ic_cancel);

		/**
		 * Text Layout
		 */

		mLayoutMenuText = (RelativeLayout) findViewById(R.id.act_edit_layout_menu_text);
		findViewById(R.id.inc_text_menu_close).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_close), R.mipmap.ic_cancel);
		mGridTypeFace = (GridView) findViewById(R.id.inc_text_menu_text_grid);
		mEdtText = (EditText) findViewById(R.id.inc_text_menu_text);
		mEdtText.setTextSize(mTextSize);
		mEdtText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		findViewById(R.id.inc_text_menu_color).setOnClickListener(this);
		findViewById(R.id.inc_text_menu_size_plus).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_size_plus), R.mipmap.ic_text_plus);
		findViewById(R.id.inc_text_menu_size_minus).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_size_minus), R.mipmap.ic_text_minus);
		findViewById(R.id.inc_text_menu_align_left).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_align_left), R.mipmap.ic_text_align_left);
		findViewById(R.id.inc_text_menu_align_right).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_align_right), R.mipmap.ic_text_align_right);
		findViewById(R.id.inc_text_menu_align_center).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_align_center), R.mipmap.ic_text_align_center);
		findViewById(R.id.inc_text_menu_type_normal).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_type_normal), R.mipmap.ic_text_format_normal);
		findViewById(R.id.inc_text_menu_type_bold).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_type_bold), R.mipmap.ic_text_format_bold);
		findViewById(R.id.inc_text_menu_type_italic).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_type_italic), R.mipmap.ic_text_format_italic);
		findViewById(R.id.inc_text_menu_type_bold_italic).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_type_bold_italic), R.mipmap.ic_text_format_bold_italic);
		findViewById(R.id.inc_text_menu_add).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_text_menu_add), R.mipmap.ic_add_text);

		/**
		 * Tools Layout
		 */

		mLayoutMenuTools = (LinearLayout) findViewById(R.id.act_edit_layout_menu_tool);
		findViewById(R.id.inc_tool_menu_change).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_tool_menu_change), R.mipmap.ic_change_photo);
		findViewById(R.id.inc_tool_menu_flip_h).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_tool_menu_flip_h), R.mipmap.ic_flip_h);
		findViewById(R.id.inc_tool_menu_flip_v).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_tool_menu_flip_v), R.mipmap.ic_flip_v);
		findViewById(R.id.inc_tool_menu_rotate).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_tool_menu_rotate), R.mipmap.ic_rotate_left);
		findViewById(R.id.inc_tool_menu_rotate_right).setOnClickListener(this);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.inc_tool_menu_rotate_right), R.mipmap.ic_rotate_right);

		Intent intent = getIntent();
		if (intent != null) {
			// Path of the picture to edit. When the extra is missing or empty,
			// initiationBackground falls back to the bitmap held by the application.
			String filePath = intent.getStringExtra(PUT_URI_FILEPATH_EDITOR);
			initiationBackground(filePath);
		}

		// The blur thumbnails are built once here, unlike the other panels, which are built on
		// first open.
		addBlurMenu();

		mRewardedVideoAdUnlockItem = MobileAds.getRewardedVideoAdInstance(mAct);
		// Registers the rewarded video ad. Its success callback unlocks every item of the type
		// chosen in clickUnlock and refreshes that grid. It then saves the true unlock flag and
		// today's date, formatted as yyyyMMdd, under the matching pref keys.
		callRewardedVideoWithTest(mAct, mRewardedVideoAdUnlockItem, mAct.getResources().getString(R.string.admob_ads_id_reward_unlock_item), new IRewardSuccess() {
			@Override
			public void onSuccess() {
				if (mTypeUnlock == TYPE_PIP) {
					for (int i = 0; i < mAllPiP.size(); i++) {
						ArrayList<ObjSticker> list = mAllPiP.get(i);
						for (int j = 0; j < list.size(); j++) {
							// Only the adapter currently on mGridPiP is notified. Other categories
							// show the cleared locks when their adapter is next built from the
							// same list objects.
							list.get(j).setLock(false);
							((EffectAdapter) mGridPiP.getAdapter()).notifyDataSetChanged();
							SharedPrefs.getInstance().put(PREFS_UNLOCK_PIP, true);

							SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
							String Text_Ad_Removed_Time = df.format(Calendar.getInstance().getTime());
							SharedPrefs.getInstance().put(PREFS_UNLOCK_PIP_Expired_Time, Text_Ad_Removed_Time);
						}
					}
				} else if (mTypeUnlock == TYPE_EFFECT) {
					for (int i = 0; i < mAllEffect.size(); i++) {
						ArrayList<ObjSticker> list = mAllEffect.get(i);
						for (int j = 0; j < list.size(); j++) {
							list.get(j).setLock(false);
							((EffectAdapter) mGridEffect.getAdapter()).notifyDataSetChanged();
							SharedPrefs.getInstance().put(PREFS_UNLOCK_EFFECT, true);

							SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
							String Text_Ad_Removed_Time = df.format(Calendar.getInstance().getTime());
							SharedPrefs.getInstance().put(PREFS_UNLOCK_EFFECT_Expired_Time, Text_Ad_Removed_Time);
						}
					}
				} else if (mTypeUnlock == TYPE_FRAME) {
					for (int i = 0; i < mAllFrame.size(); i++) {
						ArrayList<ObjSticker> list = mAllFrame.get(i);
						for (int j = 0; j < list.size(); j++) {
							list.get(j).setLock(false);
							((EffectAdapter) mGridFrame.getAdapter()).notifyDataSetChanged();
							SharedPrefs.getInstance().put(PREFS_UNLOCK_FRAME, true);

							SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
							String Text_Ad_Removed_Time = df.format(Calendar.getInstance().getTime());
							SharedPrefs.getInstance().put(PREFS_UNLOCK_FRAME_Expired_Time, Text_Ad_Removed_Time);
						}
					}
				} else if (mTypeUnlock == TYPE_STICKER) {
					for (int i = 0; i < mAllSticker.size(); i++) {
						ArrayList<ObjSticker> list = mAllSticker.get(i);
						for (int j = 0; j < list.size(); j++) {
							list.get(j).setLock(false);
							((EffectAdapter) mGridSticker.getAdapter()).notifyDataSetChanged();
							SharedPrefs.getInstance().put(PREFS_UNLOCK_STICKER, true);

							SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
							String Text_Ad_Removed_Time = df.format(Calendar.getInstance().getTime());
							SharedPrefs.getInstance().put(PREFS_UNLOCK_STICKER_Expired_Time, Text_Ad_Removed_Time);
						}
					}
				} else if (mTypeUnlock == TYPE_TEXT) {
					// The fonts form one flat list, so a single loop clears them and the shared
					// TypeFaceAdapter is refreshed.
					for (int i = 0; i < mAllTextFont.size(); i++) {
						mAllTextFont.get(i).setLock(false);
						mTypeFaceAdapter.notifyDataSetChanged();
						SharedPrefs.getInstance().put(PREFS_UNLOCK_TEXT, true);

						SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
						String Text_Ad_Removed_Time = df.format(Calendar.getInstance().getTime());
						SharedPrefs.getInstance().put(PREFS_UNLOCK_TEXT_Expired_Time, Text_Ad_Removed_Time);
					}
				}
			}
		});

		// Interstitial shown when leaving or after saving. Its success callback continues with
		// whatever currentInterstitialAd records.
		mInterstitialAd = new InterstitialAd(this);
		callInterstitialAds(mInterstitialAd, mAct.getResources().getString(R.string.admob_ads_id_interstitial_save_image), new IInterstitialSuccess() {
			@Override
			public void onSuccess() {
				// After a save the callback goes on to share. For any other value, including back,
				// the screen closes.
				if (currentInterstitialAd == InterstitialAdShare) {
					goShare();
				} else {
					finish();
				}
				currentInterstitialAd = 0;
			}
		});
	}

	/**
	 * Set Button Function Color
	 */

	public void setColorButtonFunction(ImageView imageView) {
		// Resets all eight menu icons to the normal tint before the chosen one is highlighted, so
		// only that button looks selected.
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_background), R.mipmap.ic_menu_blur);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_filter), R.mipmap.ic_menu_filter);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_pip), R.mipmap.ic_menu_pip);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_effect), R.mipmap.ic_menu_effect);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_frame), R.mipmap.ic_menu_frame);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_sticker), R.mipmap.ic_menu_sticker);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_text), R.mipmap.ic_menu_text);
		setImageButtonColor(mAct, (ImageView) findViewById(R.id.act_edit_btn_function_tools), R.mipmap.ic_menu_tool);

		if (imageView != null) setImageButtonSelectedColor(mAct, imageView);
	}

	/**
	 * Main Layout
	 */

	public void initiationBackground(String filePath) {
		// An empty or null path uses the bitmap stored in the application instead of decoding a
		// file.
		Bitmap bitmapOri;
		if (TextUtils.isEmpty(filePath)) {
			bitmapOri = mMyApplication.getBitmapOld();
		} else {
			bitmapOri = BitmapFactory.decodeFile(filePath);
		}

		if (bitmapOri != null) {
			// Scale to screen width
			Bitmap mBitmapOri = scaleBitmap(bitmapOri, SCREEN_WIDTH);
			// The scaled copy replaces the application's stored bitmap, so a later call with no
			// path gets the screen-width version.
			mMyApplication.setBitmapOld(mBitmapOri);

			// Show View
			mImgBgUnder.setVisibility(View.VISIBLE);
			mImgEditor.setVisibility(View.VISIBLE);

			// Set Bitmap/Drawable Show View
			mImgEditor.setImageBitmap(mBitmapOri);

			// Set Bitmap
			mBitmapEditor = mBitmapOri;
			// The editor and blur sources point at the same bitmap here. A later filter result
			// replaces only mBitmapEditor.
			mBitmapBlur = mBitmapOri;

			// Set Blur Default
			updateBlur(mCurrentBlur);
		} else {
			// Shown when the file cannot be decoded or no stored bitmap exists. In that case the
			// background and editor views stay hidden.
			Toast.makeText(mAct, "Images error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Save Image
	 */

	private void saveImage() {
		// Edit mode is cleared first, so the layout is captured with the current sticker out of
		// edit mode.
		showLoading();
		if (mCurrentStickerEdit != null) mCurrentStickerEdit.setInEdit(false);

		doBackGround(new IDoBackGround() {
			@Override
			public void onDoBackGround(boolean isOk) {
				// Runs inside doBackGround. The bitmap takes the main layout's current size, the
				// layout draws itself into it, and the stored path lands in the filePath field for
				// onComplete to use.
				Bitmap bitmap = Bitmap.createBitmap(mLayoutMain.getWidth(),
						mLayoutMain.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(bitmap);
				mLayoutMain.draw(c);

				filePath = BitmapUtils.saveBitmapToLocal(bitmap);
			}

			@Override
			public void onComplete() {
				updateMedia(mAct, filePath);
				dismissLoading();

				// With a loaded interstitial, goShare waits for the ad callback. Otherwise sharing
				// starts at once.
				if (mInterstitialAd.isLoaded()) {
					currentInterstitialAd = InterstitialAdShare;
					mInterstitialAd.show();
				} else {
					goShare();
				}
			}
		});
	}

	public void goShare() {
		// Passes the saved path to ShareImageActivity and closes this screen, so going back from
		// sharing does not return here.
		Intent intent = new Intent(mAct, ShareImageActivity.class);
		intent.putExtra(PUT_URI_FILEPATH_SAVE, filePath);
		startActivity(intent);

		finish();
	}

	/**
	 * Background
	 */

	private void updateBlur(final int pos) {
		// Does nothing until a background bitmap exists. Position 0 shows the picture unblurred.
		// Any other position blurs it by mListBlurPercent[pos], so position 3 gives 15.
		if (mBitmapBlur != null) {
			mImgBgUnder.setColorFilter(0);
			if (pos == 0) {
				mImgBgUnder.setImageBitmap(mBitmapBlur);
			} else {
				mImgBgUnder.setImageBitmap(fastBlur(mAct, mBitmapBlur, mListBlurPercent[pos]));
			}
		}
	}

	private void addBlurMenu() {
		// One thumbnail view per blur level. Each click stores its index in mCurrentBlur and
		// redraws the background.
		for (int i = 0; i < mListBlurImage.length; i++) {
			View view = View.inflate(this, R.layout.item_blur, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_blur_img);
			imageView.setImageResource(mListBlurImage[i]);
			setImageButtonColor(mAct, imageView, mListBlurImage[i]);
			// Copied to a final local so that each listener keeps its own loop index.
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCurrentBlur = position;
					updateBlur(mCurrentBlur);
				}
			});
			mLayoutBlurList.addView(view);
		}
		mLayoutBlurList.invalidate();
	}

	/**
	 * PiP
	 */

	private void addPiPMenu() {
		// Builds the PiP category buttons and item lists. Picking an item applies it and closes
		// the panel, and a locked item goes through clickUnlock.
		final IClickEffect iClickEffect = new IClickEffect() {
			@Override
			public void onClick(String path) {
				setPipEffect(true, path);
				resetMenuBottom();
			}
		};
		final IClick iClick = new IClick() {
			@Override
			public void onClick() {
				clickUnlock(TYPE_PIP);
			}
		};
		// The loop makes one more pass than there are categories. i = 0 is the 'none' button and i
		// = k adds category k-1 to mAllPiP, so three categories give four buttons.
		for (int i = 0; i < mListPiPType.length + 1; i++) {
			View view = View.inflate(this, R.layout.item_sub_menu, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_effect_menu_img);
			if (i == 0) {
				imageView.setImageResource(R.mipmap.no_image_grid);
			} else {
				imageView.setImageResource(mListPiPType[i - 1]);
				// The stored unlock flag decides whether setArrayEffect locks the tail of each
				// list.
				mAllPiP.add(setArrayEffect(SharedPrefs.getInstance().get(PREFS_UNLOCK_PIP, Boolean.class), mListPiPPath[i - 1], mListPiPSize[i - 1]));
			}
			mLayoutPiPList.addView(view);

			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (position == 0) {
						// 'None' hides the item grid and removes the PiP layers.
						mCurrentTypePiP = 0;
						mLayoutMenuPiPMain.setVisibility(View.GONE);
						setPipEffect(false, "");
					} else {
						// A new adapter is made only when the category changes.
						// mAllPiP.get(position - 1) skips the 'none' slot.
						if (mCurrentTypePiP != position) {
							mCurrentTypePiP = position;
							mLayoutMenuPiPMain.setVisibility(View.VISIBLE);
							EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllPiP.get(position - 1), iClickEffect, iClick);
							mGridPiP.setAdapter(adapter);
						}
					}
				}
			});
		}

		// Fills the grid with the first category, which matches mCurrentTypePiP's starting value
		// of 1.
		EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllPiP.get(0), iClickEffect, iClick);
		mGridPiP.setAdapter(adapter);
	}

	public void setPipEffect(boolean set, String path) {
		// The mask-cut layer and the visible PiP layer are separate views. Passing set=false only
		// hides both.
		ImageView imgCut = (ImageView) findViewById(R.id.iv_mask_cut);
		ImageView imgVisible = (ImageView) findViewById(R.id.iv_mask_visible);

		if (set) {
			imgCut.setVisibility(View.VISIBLE);
			imgVisible.setVisibility(View.VISIBLE);
			try {
				// The mask path is the item path with its last four characters (.png) replaced by
				// _mask.png, so pip/1/3.png becomes pip/1/3_mask.png.
				String pathMask = path.substring(0, path.length() - 4) + "_mask.png";
				// The background is the editor bitmap made square and blurred at the strongest
				// level, 25. The PiP image and the mask are then scaled to its width so that all
				// three line up.
				Bitmap bmBG = fastBlur(mAct, squareBitmap(mBitmapEditor), mListBlurPercent[5]);
				Bitmap bmPiP = BitmapUtils.scaleBitmap(getImageBitmapFromAssets(mAct, path), bmBG.getWidth());
				Bitmap bmMask = BitmapUtils.scaleBitmap(getImageBitmapFromAssets(mAct, pathMask), bmBG.getWidth());

				Bitmap bmFinal = Bitmap.createBitmap(bmMask.getWidth(), bmMask.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmFinal);
				Paint paint = new Paint();

				canvas.drawBitmap(bmBG, 0, 0, null);
				// XOR keeps only pixels where exactly one layer is opaque. Wherever the mask is
				// opaque the blurred background is cut away, and the blur remains where the mask
				// is transparent.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

				canvas.drawBitmap(bmMask, 0, 0, paint);
				paint.setXfermode(null);

				imgCut.setImageBitmap(bmFinal);
				imgVisible.setImageBitmap(bmPiP);
			} catch (Exception e) {
				// Any exception while loading or composing shows this message. Both layers were
				// already made visible above and keep whatever images they had.
				Toast.makeText(mAct, "Error 006 occurred.", Toast.LENGTH_SHORT).show();
			}
		} else {
			imgCut.setVisibility(View.GONE);
			imgVisible.setVisibility(View.GONE);
		}
	}

	/**
	 * Effect
	 */

	private void addEffectMenu() {
		// Built the same way as addPiPMenu, except that choosing an effect shows it as an overlay
		// and switches to the tools panel instead of only closing the menu.
		final IClickEffect iClickEffect = new IClickEffect() {
			@Override
			public void onClick(String path) {
				setBackgroundEffect(path);
			}
		};
		final IClick iClick = new IClick() {
			@Override
			public void onClick() {
				clickUnlock(TYPE_EFFECT);
			}
		};
		// Position 0 is again the 'none' button, which hides the overlay image. The four
		// categories occupy positions 1 to 4.
		for (int i = 0; i < mListEffectType.length + 1; i++) {
			View view = View.inflate(this, R.layout.item_sub_menu, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_effect_menu_img);
			if (i == 0) {
				imageView.setImageResource(R.mipmap.no_image_grid);
			} else {
				imageView.setImageResource(mListEffectType[i - 1]);
				mAllEffect.add(setArrayEffect(SharedPrefs.getInstance().get(PREFS_UNLOCK_EFFECT, Boolean.class), mListEffectPath[i - 1], mListEffectSize[i - 1]));
			}
			mLayoutEffectList.addView(view);

			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (position == 0) {
						mCurrentTypeEffect = 0;
						mLayoutMenuEffectMain.setVisibility(View.GONE);
						mImgEffect.setVisibility(View.GONE);
					} else {
						if (mCurrentTypeEffect != position) {
							mCurrentTypeEffect = position;
							mLayoutMenuEffectMain.setVisibility(View.VISIBLE);
							EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllEffect.get(position - 1), iClickEffect, iClick);
							mGridEffect.setAdapter(adapter);
						}
					}
				}
			});
		}

		EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllEffect.get(0), iClickEffect, iClick);
		mGridEffect.setAdapter(adapter);
	}

	/**
	 * Builds the file names path + n + '.png' for n = 1..size. When unlock is true every item is
	 * open. Otherwise the last few are locked, and how many depends on size.
	 */
	public ArrayList<ObjSticker> setArrayEffect(boolean unlock, String path, int size) {
		ArrayList<ObjSticker> list = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			String fileName = path + (i + 1) + ".png";
			if (unlock) {
				list.add(new ObjSticker(fileName, false));
			} else {
				// Up to 16 files, the last 4 are locked. A 16-file folder such as frame/1/ leaves
				// items 1 to 12 open and locks 13 to 16.
				if (size <= 16) {
					if (i < (size - 4)) {
						list.add(new ObjSticker(fileName, false));
					} else {
						list.add(new ObjSticker(fileName, true));
					}
				} else if (size > 16 && size <= 25) {
					if (i < (size - 6)) {
						list.add(new ObjSticker(fileName, false));
					} else {
						list.add(new ObjSticker(fileName, true));
					}
				} else if (size > 25) {
					if (i < (size - 10)) {
						list.add(new ObjSticker(fileName, false));
					} else {
						list.add(new ObjSticker(fileName, true));
					}
				}
			}
		}
		return list;
	}

	private void setBackgroundEffect(String path) {
		// Applies the stored slider alpha so the new overlay matches the current setting. It then
		// closes the effect panel and opens the tools panel.
		mImgEffect.setImageDrawable(getDrawableFromAssets(mAct, path));
		mImgEffect.setAlpha(mEffectAlphaOver);
		mImgEffect.setVisibility(View.VISIBLE);

		hideAllLayoutFunction();
		posMenu = posMenuTools;
		setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_tools));
		mLayoutMenuTools.setVisibility(View.VISIBLE);
		// Scrolls the bottom menu to its right end after the switch.
		endScrollViewMenu();
	}

	/**
	 * Frame
	 */

	private void addFrameMenu() {
		// Frame items load into mImgFrame with the frame slider's alpha. Otherwise this menu is
		// built exactly like the effect menu.
		final IClickEffect iClickEffect = new IClickEffect() {
			@Override
			public void onClick(String path) {
				setBackgroundFrame(path);
			}
		};
		final IClick iClick = new IClick() {
			@Override
			public void onClick() {
				clickUnlock(TYPE_FRAME);
			}
		};
		for (int i = 0; i < mListFrameType.length + 1; i++) {
			View view = View.inflate(this, R.layout.item_sub_menu, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_effect_menu_img);
			if (i == 0) {
				imageView.setImageResource(R.mipmap.no_image_grid);
			} else {
				imageView.setImageResource(mListFrameType[i - 1]);
				mAllFrame.add(setArrayEffect(SharedPrefs.getInstance().get(PREFS_UNLOCK_FRAME, Boolean.class), mListFramePath[i - 1], mListFrameSize[i - 1]));
			}
			mLayoutFrameList.addView(view);

			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (position == 0) {
						mCurrentTypeFrame = 0;
						mLayoutMenuFrameMain.setVisibility(View.GONE);
						mImgFrame.setVisibility(View.GONE);
					} else {
						if (mCurrentTypeFrame != position) {
							mCurrentTypeFrame = position;
							mLayoutMenuFrameMain.setVisibility(View.VISIBLE);
							EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllFrame.get(position - 1), iClickEffect, iClick);
							mGridFrame.setAdapter(adapter);
						}
					}
				}
			});
		}

		EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllFrame.get(0), iClickEffect, iClick);
		mGridFrame.setAdapter(adapter);
	}

	private void setBackgroundFrame(String path) {
		mImgFrame.setImageDrawable(getDrawableFromAssets(mAct, path));
		mImgFrame.setAlpha(mFrameAlphaOver);
		mImgFrame.setVisibility(View.VISIBLE);

		hideAllLayoutFunction();
		posMenu = posMenuTools;
		setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_tools));
		mLayoutMenuTools.setVisibility(View.VISIBLE);
		endScrollViewMenu();
	}

	/**
	 * Sticker
	 */

	private void addStickerMenu() {
		// Sticker categories have no 'none' button, so index i maps straight to
		// mAllSticker.get(i).
		for (int i = 0; i < mListStickerType.length; i++) {
			View view = View.inflate(this, R.layout.item_sub_menu, null);
			((ImageView) view.findViewById(R.id.item_effect_menu_img)).setImageResource(mListStickerType[i]);
			mAllSticker.add(setArrayEffect(SharedPrefs.getInstance().get(PREFS_UNLOCK_STICKER, Boolean.class), mListStickerPath[i], mListStickerSize[i]));
			mLayoutStickerList.addView(view);

			final IClickEffect iClickEffect = new IClickEffect() {
				@Override
				public void onClick(String path) {
					addSticker(path);
				}
			};
			final IClick iClick = new IClick() {
				@Override
				public void onClick() {
					clickUnlock(TYPE_STICKER);
				}
			};

			// Set on every pass, so after the loop the grid shows the first category.
			EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllSticker.get(0), iClickEffect, iClick);
			mGridSticker.setAdapter(adapter);

			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each category tap makes a fresh adapter with the same listeners, without
					// checking which category is shown.
					EffectAdapter adapter = new EffectAdapter(mAct, widthItem, mAllSticker.get(position), iClickEffect, iClick);
					mGridSticker.setAdapter(adapter);
				}
			});
		}
	}

	public void addSticker(String path) {
		// With a non-null path, adds an image sticker from assets. With a null path, adds a text
		// sticker drawn from the text field. The new sticker goes into the content layer, becomes
		// the one in edit mode, and the menus close.
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		StickerViewEdit imageEdit = null;
		Bitmap bmSticker = null;
		try {
			if (path != null) {
				imageEdit = new StickerViewEdit(mAct, true);
				// Image stickers come from an asset drawable's bitmap, resampled by BitmapUtils
				// and placed using the status bar height.
				bmSticker = BitmapUtils.resampleImage(((BitmapDrawable) getDrawableFromAssets(mAct, path)).getBitmap(), Math.max(SCREEN_HEIGHT, SCREEN_HEIGHT));
				imageEdit.setBitmap(bmSticker, AppUtils.getStatusBarHeight(mAct));
				mLayoutContain.addView(imageEdit, layoutParams);
			} else {
				// Empty text adds nothing and only resets the menu.
				if (mEdtText.getText().toString().length() != 0) {
					mEdtText.setBackgroundColor(mAct.getResources().getColor(R.color.color_transparent));
					// The background is made transparent and the cursor, selection, error and
					// composing state are cleared, so the bitmap drawn next holds only the text.
					mEdtText.setCursorVisible(false);
					mEdtText.setSelectAllOnFocus(false);
					mEdtText.setError(null);
					mEdtText.setSelected(false);
					mEdtText.clearComposingText();

					imageEdit = new StickerViewEdit(mAct, false);
					bmSticker = Bitmap.createBitmap(mEdtText.getWidth(), mEdtText.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmSticker);
					// Laying the field out at 0,0 with its own size makes draw paint it at the
					// bitmap's origin.
					mEdtText.layout(0, 0, mEdtText.getWidth(), mEdtText.getHeight());
					mEdtText.draw(canvas);

					imageEdit.setBitmap(BitmapUtils.alPhaBitmap(bmSticker, 255), AppUtils.getStatusBarHeight(mAct));
					mLayoutContain.addView(imageEdit, layoutParams);
				} else {
					resetMenuBottom();
				}
			}

			hideAllLayoutFunction();

			if (imageEdit != null) {
				// The listener closes over objItemView, so delete and bring-to-front act on this
				// sticker's own view.
				final ObjItemView objItemView = new ObjItemView(imageEdit, bmSticker);

				setCurrentStickerEdit(imageEdit);
				resetMenuBottom();

				imageEdit.setOperationListener(new StickerViewEdit.OperationListener() {
					@Override
					public void onDeleteClick() {
						hideAllLayoutFunction();
						mLayoutContain.removeView(objItemView.getView());
					}

					@Override
					public void onEdit(StickerViewEdit stickerViewEdit) {
						hideAllLayoutFunction();
						mCurrentStickerEdit.setInEdit(false);
						mCurrentStickerEdit = stickerViewEdit;
						mCurrentStickerEdit.setInEdit(true);
					}

					@Override
					public void onTop(StickerViewEdit stickerViewEdit) {
						hideAllLayoutFunction();
						// Removing and re-adding the view puts it last among the content layer's
						// children, and the layer draws its last child on top.
						mLayoutContain.removeView(objItemView.getView());
						mLayoutContain.addView(stickerViewEdit, layoutParams);
						mCurrentStickerEdit = stickerViewEdit;
					}
				});
			}
		} catch (Exception e) {

		}
	}

	private void setCurrentStickerEdit(StickerViewEdit stickerViewEdit) {
		// Turns edit mode off on the previous sticker before turning it on for the new one.
		if (mCurrentStickerEdit != null) mCurrentStickerEdit.setInEdit(false);
		mCurrentStickerEdit = stickerViewEdit;
		mCurrentStickerEdit.setInEdit(true);
	}

	/**
	 * Text
	 */

	private ArrayList<ObjSticker> getListFont(boolean unlock) {
		// Lists every file in the font asset folder. Without the unlock flag the last eight are
		// locked, so with eight or fewer fonts all of them are locked. If the listing throws, the
		// list comes back empty.
		ArrayList<ObjSticker> list = new ArrayList<>();
		try {
			String[] listFont = getAssets().list("font");
			for (int i = 0; i < listFont.length; i++) {
				if (unlock) {
					list.add(new ObjSticker(listFont[i], false));
				} else {
					if (i < (listFont.length - 8)) {
						list.add(new ObjSticker(listFont[i], false));
					} else {
						list.add(new ObjSticker(listFont[i], true));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void addTypeFace() {
		// Unlike the other panels, the font list is replaced rather than appended to, and the
		// reward callback walks this new list.
		mAllTextFont = getListFont(SharedPrefs.getInstance().get(PREFS_UNLOCK_TEXT, Boolean.class));
		mTypeFaceAdapter = new TypeFaceAdapter(mAct, mAllTextFont, new IClickEffect() {
			@Override
			public void onClick(String path) {
				// The selected font is loaded from font/ in the assets and kept in mTypeFace for
				// the normal style button.
				mTypeFace = Typeface.createFromAsset(mAct.getAssets(), "font/" + path);
				mEdtText.setTypeface(mTypeFace);
			}
		}, new IClick() {
			@Override
			public void onClick() {
				clickUnlock(TYPE_TEXT);
			}
		});
		mGridTypeFace.setAdapter(mTypeFaceAdapter);
	}

	public void showChooseColorDialog() {
		// The chosen color comes back through onColorSelection.
		new ColorChooserDialog.Builder(this,
				R.string.color_palette).titleSub(R.string.colors).allowUserColorInput(false).show();
	}

	/**
	 * Tool
	 */
	public void endScrollViewMenu() {
		// The scroll is posted to run after a 100 ms delay rather than inside the current click
		// handler.
		final HorizontalScrollView scrollMenu = (HorizontalScrollView) findViewById(R.id.inc_layout_edit_bottom_scroll);
		scrollMenu.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollMenu.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		}, 100L);
	}

	/**
	 * Tool
	 */

	private void rotateImageLeft() {
		// The first tool use starts from mBitmapEditor, and later uses keep turning mBmTools, so
		// two left turns give 180 degrees.
		if (mBmTools == null) {
			mBmTools = mBitmapEditor;
			mBmTools = BitmapUtils.rotateBitmap(mBmTools, -90);
			mImgEditor.setImageBitmap(mBmTools);
		} else {
			mBmTools = BitmapUtils.rotateBitmap(mBmTools, -90);
			mImgEditor.setImageBitmap(mBmTools);
		}
	}

	private void rotateImageRight() {
		// Works like the left turn with +90 degrees, so a left turn followed by a right turn
		// brings back the original orientation.
		if (mBmTools == null) {
			mBmTools = mBitmapEditor;
			mBmTools = BitmapUtils.rotateBitmap(mBmTools, 90);
			mImgEditor.setImageBitmap(mBmTools);
		} else {
			mBmTools = BitmapUtils.rotateBitmap(mBmTools, 90);
			mImgEditor.setImageBitmap(mBmTools);
		}
	}

	private void flipVImage() {
		if (mBmTools == null) {
			mBmTools = mBitmapEditor;
			// Flips use the same mBmTools chain, so a vertical flip after a left turn flips the
			// turned picture.
			mBmTools = BitmapUtils.flipVBitmap(mBmTools);
			mImgEditor.setImageBitmap(mBmTools);
		} else {
			mBmTools = BitmapUtils.flipVBitmap(mBmTools);
			mImgEditor.setImageBitmap(mBmTools);
		}
	}

	private void flipHImage() {
		if (mBmTools == null) {
			mBmTools = mBitmapEditor;
			mBmTools = BitmapUtils.flipHBitmap(mBmTools);
			mImgEditor.setImageBitmap(mBmTools);
		} else {
			mBmTools = BitmapUtils.flipHBitmap(mBmTools);
			mImgEditor.setImageBitmap(mBmTools);
		}
	}

	/**
	 * Function
	 */

	public void hideAllLayoutFunction() {
		// Hides all seven panels but leaves posMenu and the icon colors unchanged. resetMenuBottom
		// clears those as well.
		mLayoutMenuBlur.setVisibility(View.GONE);
		mLayoutMenuPiP.setVisibility(View.GONE);
		mLayoutMenuEffect.setVisibility(View.GONE);
		mLayoutMenuFrame.setVisibility(View.GONE);
		mLayoutMenuSticker.setVisibility(View.GONE);
		mLayoutMenuText.setVisibility(View.GONE);
		mLayoutMenuTools.setVisibility(View.GONE);
	}

	public void resetMenuBottom() {
		hideAllLayoutFunction();
		// Back to the default code 0, so the next bottom-menu tap opens its panel.
		posMenu = posMenuDefault;
		setColorButtonFunction(null);
	}

	/**
	 * ColorChooser
	 */

	private void processPickColor(int color, int type) {
		// Only the COLOR_TEXT target changes anything; it sets the text field's color.
		if (type == COLOR_TEXT) {
			mEdtText.setTextColor(color);
		}
	}

	@Override
	public void onColorSelection(ColorChooserDialog dialog, int color) {
		// Uses the target set by the last color button. COLOR_RECENT starts at 2, so no color is
		// applied until the text color button has been pressed.
		processPickColor(color, COLOR_RECENT);
	}

	/**
	 * Reward Ads Unlock
	 */

	public void clickUnlock(final int type) {
		// The type is stored only when the user confirms, right before the ad shows, so the reward
		// callback knows which lists to open. If no ad is loaded, the user only sees an error
		// toast.
		IClick iClickUnlock = new IClick() {
			@Override
			public void onClick() {
				mTypeUnlock = type;
				if (mRewardedVideoAdUnlockItem.isLoaded()) {
					mRewardedVideoAdUnlockItem.show();
				} else {
					Toast.makeText(mAct, mAct.getResources().getString(R.string.msg_ads_error), Toast.LENGTH_SHORT).show();
				}
			}
		};

		// The unlock label is passed next to iClickUnlock, and the no label is passed with no
		// action.
		new CustomDialogNoAds(mAct, mAct.getResources().getString(R.string.title_unlock), mAct.getResources().getString(R.string.msg_unlock), "", false, null, mAct.getResources().getString(R.string.btn_no), true, null, mAct.getResources().getString(R.string.btn_unlock), true, iClickUnlock).show();
	}

	/**
	 * Pick Image
	 */

	public void pickImageEdit() {
		// Opens the image picker with folder mode, camera and a limit of one image, started with
		// REQUEST_CODE_PICKER.
		ImagePicker.create(this)
				.folderMode(true)
				.folderTitle(mAct.getResources().getString(R.string.title_folder))
				.imageTitle(mAct.getResources().getString(R.string.title_select_image))
				.single()
				.multi()
				.limit(1)
				.showCamera(true)
				.imageDirectory(mAct.getResources().getString(R.string.image_directory))
				.origin(mChooseImages)
				.start(REQUEST_CODE_PICKER);// start image picker activity with request code
	}

	/**
	 * Click
	 */

	@Override
	public void onClick(View view) {
		// The panel buttons share one pattern. Each first hides every panel. If that panel was
		// already open it closes; otherwise posMenu is recorded, the button highlighted, the panel
		// shown and its content built on first use.
		switch (view.getId()) {
			case R.id.action_bar_back:
				onBackPressed();
				break;
			case R.id.action_bar_save:
				saveImage();
				break;
			case R.id.act_edit_btn_function_background:
				hideAllLayoutFunction();
				if (posMenu == posMenuBackground) {
					resetMenuBottom();
				} else {
					posMenu = posMenuBackground;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_background));
					mLayoutMenuBlur.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.act_edit_btn_function_filter:
				Intent intent = new Intent(mAct, FilterActivity.class);
				// The bitmap as shown (with any flips and turns) is handed over through the application
				// object. FilterActivity returns its result the same way, with request and result code
				// FILTER_CODE.
				mMyApplication.setBitmapNew(mBmTools != null ? mBmTools : mBitmapEditor);
				startActivityForResult(intent, FILTER_CODE);
				break;
			case R.id.act_edit_btn_function_pip:
				hideAllLayoutFunction();
				if (posMenu == posMenuPiP) {
					resetMenuBottom();
				} else {
					posMenu = posMenuPiP;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_pip));
					mLayoutMenuPiP.setVisibility(View.VISIBLE);
					// On reopening, the item grid shows again if a category other than 'none' is
					// selected.
					if (mCurrentTypePiP > 0) mLayoutMenuPiPMain.setVisibility(View.VISIBLE);
					// The panel's ad view is loaded once, together with the menu.
					if (!createdPiP) {
						createdPiP = true;
						addPiPMenu();
						callAds((AdView) findViewById(R.id.adViewPip));
					}
				}
				break;
			case R.id.act_edit_btn_function_effect:
				hideAllLayoutFunction();
				if (posMenu == posMenuEffect) {
					resetMenuBottom();
				} else {
					posMenu = posMenuEffect;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_effect));
					mLayoutMenuEffect.setVisibility(View.VISIBLE);
					if (mCurrentTypeEffect > 0)
						mLayoutMenuEffectMain.setVisibility(View.VISIBLE);
					if (!createdEffect) {
						createdEffect = true;
						addEffectMenu();
						callAds((AdView) findViewById(R.id.adViewEffect));
					}
				}
				break;
			case R.id.act_edit_btn_function_frame:
				hideAllLayoutFunction();
				if (posMenu == posMenuFrame) {
					resetMenuBottom();
				} else {
					posMenu = posMenuFrame;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_frame));
					mLayoutMenuFrame.setVisibility(View.VISIBLE);
					if (mCurrentTypeFrame > 0)
						mLayoutMenuFrameMain.setVisibility(View.VISIBLE);
					if (!createdFrame) {
						createdFrame = true;
						addFrameMenu();
						callAds((AdView) findViewById(R.id.adViewFrame));
					}
				}
				break;
			case R.id.act_edit_btn_function_sticker:
				hideAllLayoutFunction();
				if (posMenu == posMenuSticker) {
					resetMenuBottom();
				} else {
					posMenu = posMenuSticker;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_sticker));
					mLayoutMenuSticker.setVisibility(View.VISIBLE);
					if (!createdSticker) {
						createdSticker = true;
						addStickerMenu();
						callAds((AdView) findViewById(R.id.adViewSticker));
					}
				}
				break;
			case R.id.act_edit_btn_function_text:
				hideAllLayoutFunction();
				if (posMenu == posMenuText) {
					resetMenuBottom();
				} else {
					posMenu = posMenuText;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_text));
					mLayoutMenuText.setVisibility(View.VISIBLE);
					if (!createdText) {
						createdText = true;
						addTypeFace();
					}
				}
				break;
			case R.id.act_edit_btn_function_tools:
				hideAllLayoutFunction();
				if (posMenu == posMenuTools) {
					resetMenuBottom();
				} else {
					posMenu = posMenuTools;
					setColorButtonFunction((ImageView) findViewById(R.id.act_edit_btn_function_tools));
					mLayoutMenuTools.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.inc_effect_menu_close:
			case R.id.inc_frame_menu_close:
			case R.id.inc_pip_menu_close:
			case R.id.inc_sticker_menu_close:
			case R.id.inc_text_menu_close:
				resetMenuBottom();
				break;
			case R.id.inc_text_menu_size_plus:
				// Clamped at 40: from 39 a press gives 40, and at 40 another press keeps 40. The
				// minus button clamps the same way at 5.
				if (mTextSize >= 40f) {
					mTextSize = 40f;
				} else {
					mTextSize += 1f;
				}
				mEdtText.setTextSize(mTextSize);
				break;
			case R.id.inc_text_menu_size_minus:
				if (mTextSize <= 5f) {
					mTextSize = 5f;
				} else {
					mTextSize -= 1f;
				}
				mEdtText.setTextSize(mTextSize);
				break;
			case R.id.inc_text_menu_align_left:
				mEdtText.setGravity(Gravity.LEFT);
				mEdtText.setTypeface(mEdtText.getTypeface());
				break;
			case R.id.inc_text_menu_align_right:
				mEdtText.setGravity(Gravity.RIGHT);
				mEdtText.setTypeface(mEdtText.getTypeface());
				break;
			case R.id.inc_text_menu_align_center:
				mEdtText.setGravity(Gravity.CENTER);
				mEdtText.setTypeface(mEdtText.getTypeface());
				break;
			case R.id.inc_text_menu_type_normal:
				// The normal style goes back to the chosen font. mTypeFace starts null, so before
				// any font is picked the field gets the default typeface.
				mEdtText.setTypeface(mTypeFace);
				break;
			case R.id.inc_text_menu_type_bold:
				// Bold, italic and bold-italic derive a styled variant of whatever typeface the
				// field currently has.
				mEdtText.setTypeface(mEdtText.getTypeface(), Typeface.BOLD);
				break;
			case R.id.inc_text_menu_type_italic:
				mEdtText.setTypeface(mEdtText.getTypeface(), Typeface.ITALIC);
				break;
			case R.id.inc_text_menu_type_bold_italic:
				mEdtText.setTypeface(mEdtText.getTypeface(), Typeface.BOLD_ITALIC);
				break;
			case R.id.inc_text_menu_color:
				COLOR_RECENT = COLOR_TEXT;
				showChooseColorDialog();
				break;
			case R.id.inc_text_menu_add:
				// A null path makes addSticker draw the text field as a sticker.
				addSticker(null);
				hideAllLayoutFunction();
				break;
			case R.id.inc_tool_menu_change:
				pickImageEdit();
				break;
			case R.id.inc_tool_menu_flip_h:
				flipHImage();
				break;
			case R.id.inc_tool_menu_flip_v:
				flipVImage();
				break;
			case R.id.inc_tool_menu_rotate:
				rotateImageLeft();
				break;
			case R.id.inc_tool_menu_rotate_right:
				rotateImageRight();
				break;
		}
	}

	/**
	 * Activity Result
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result whose request and result codes both equal FILTER_CODE is used; any other
		// result leaves the image unchanged.
		if (requestCode == FILTER_CODE && resultCode == FILTER_CODE) {
			mBitmapEditor = mMyApplication.getBitmapNew();
			// mBmTools is reset too, so later flips and turns start from the filtered picture
			// rather than the earlier transformed one.
			mBmTools = mMyApplication.getBitmapNew();
			mImgEditor.setImageBitmap(mBitmapEditor);
		}
	}
}
