package vn.ixlarel.teamcoca.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.application.MyApplication;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppLayoutControl;
import vn.ixlarel.teamcoca.photoeditor.utilities.BitmapUtils;

/**
 * Shows the photo handed over in MyApplication's bitmapNew with a row of colour-matrix filter
 * previews; save hands the filtered photo back the same way with result code AppConfig.FILTER_CODE.
 */
public class FilterActivity extends BaseAppCompat implements View.OnClickListener {

    /**
     * 4x5 colour matrices in the order of R.array.filter_names; null keeps the photo as it is.
     */
    private static final float[][] FILTERS = {
            null,
            {0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0.3f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0}
    };

    private MyApplication mMyApplication;
    private Bitmap mBitmap, mBitmapFiltered;
    private ImageView mImgPhoto;
    private LinearLayout mLayoutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        mMyApplication = (MyApplication) getApplicationContext();

        findViewById(R.id.act_filter_back).setOnClickListener(this);
        AppLayoutControl.setImageButtonColor(this, (ImageView) findViewById(R.id.act_filter_back), R.mipmap.ic_back);
        findViewById(R.id.act_filter_save).setOnClickListener(this);
        AppLayoutControl.setImageButtonColor(this, (ImageView) findViewById(R.id.act_filter_save), R.mipmap.ic_save);

        mBitmap = mBitmapFiltered = mMyApplication.getBitmapNew();
        mImgPhoto = (ImageView) findViewById(R.id.act_filter_img_photo);
        // A square as wide as the screen, like the editor's canvas.
        mImgPhoto.getLayoutParams().height = SCREEN_WIDTH;
        mImgPhoto.setImageBitmap(mBitmap);

        // Previews come from a small copy so the row stays cheap.
        Bitmap small = BitmapUtils.scaleBitmap(mBitmap, getResources().getDimensionPixelSize(R.dimen.filter_item_size));
        String[] names = getResources().getStringArray(R.array.filter_names);
        mLayoutList = (LinearLayout) findViewById(R.id.act_filter_list);
        for (int i = 0; i < FILTERS.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.item_filter, mLayoutList, false);
            ((ImageView) item.findViewById(R.id.item_filter_img)).setImageBitmap(applyFilter(small, FILTERS[i]));
            ((TextView) item.findViewById(R.id.item_filter_name)).setText(names[i]);
            item.setOnClickListener(this);
            mLayoutList.addView(item);
        }
    }

    /**
     * Returns a new bitmap drawn through the colour matrix, or the source itself when there is none.
     */
    private static Bitmap applyFilter(Bitmap src, float[] matrix) {
        if (matrix == null) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_filter_back:
                finish();
                break;
            case R.id.act_filter_save:
                mMyApplication.setBitmapNew(mBitmapFiltered);
                setResult(AppConfig.FILTER_CODE);
                finish();
                break;
            default:
                // A preview: its place in the row is its filter's index.
                mBitmapFiltered = applyFilter(mBitmap, FILTERS[mLayoutList.indexOfChild(v)]);
                mImgPhoto.setImageBitmap(mBitmapFiltered);
        }
    }
}
