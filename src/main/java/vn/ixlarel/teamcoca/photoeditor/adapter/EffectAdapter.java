/*
 * Fills a grid with one cell per ObjSticker, showing its asset image scaled to a fixed width, a
 * checkerboard background and a lock overlay. getView reuses a recycled cell through the holder
 * kept in its tag. On every bind it reloads and rescales the bitmap and sizes the lock overlay to
 * the same width. A tap on the image sends the item path to IClickEffect, or for a locked item
 * calls the optional unlock callback instead.
 */
package vn.ixlarel.teamcoca.photoeditor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClickEffect;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjSticker;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppUtils;
import vn.ixlarel.teamcoca.photoeditor.utilities.BitmapUtils;

public class EffectAdapter extends ArrayAdapter<ObjSticker> {

    private Activity mAct;
    /**
     * Pixel size passed to BitmapUtils.scaleBitmap and used for both sides of the square lock
     * overlay.
     */
    private int widthImage;
    /**
     * The same list given to the super constructor, so adapter positions index straight into it.
     */
    private ArrayList<ObjSticker> mEffectPath;
    private IClickEffect iClickEffect;
    private IClick unlockAll;

    public EffectAdapter(@NonNull Activity activity, int w, ArrayList<ObjSticker> arrPath,
                         IClickEffect iClickEffect, IClick unlockAll) {
        super(activity, R.layout.item_effect, arrPath);
        this.mAct = activity;
        this.widthImage = w;
        this.mEffectPath = arrPath;
        this.iClickEffect = iClickEffect;
        this.unlockAll = unlockAll;
    }

    /**
     * Caches the three child views in the cell's tag so recycled cells skip findViewById.
     */
    static class EffectViewHolder {
        public ImageView mImgEffect;
        public RelativeLayout mLayoutBg;
        public RelativeLayout mLayoutLock;
    }

    @Override
    @NonNull
    public View getView(final int pos, @Nullable View convertView, @NonNull ViewGroup parent) {
        EffectViewHolder holder;
        final String path = mEffectPath.get(pos).getPathImage();
        // Assumes four cells per row; for example pos 6 gives row 1.
        final int numRow = pos / 4;
        if (convertView == null) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.item_effect, null);
            holder = new EffectViewHolder();
            holder.mImgEffect =  convertView.findViewById(R.id.item_effect_img);
            holder.mLayoutBg =  convertView.findViewById(R.id.item_effect_bg);
            holder.mLayoutLock =  convertView.findViewById(R.id.item_effect_lock);
            convertView.setTag(holder);
        } else {
            holder = (EffectViewHolder) convertView.getTag();
        }
        // alternate the two background colors in a checkerboard pattern
        if (pos % 2 == 0) {
            if (numRow % 2 == 0) {
                holder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_1));
            } else {
                holder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_2));
            }
        } else {
            if (numRow % 2 == 0) {
                holder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_2));
            } else
                holder.mLayoutBg.setBackgroundColor(mAct.getResources().getColor(R.color.color_white_Silver_1));
        }
        // The image is read from assets and scaled on every getView call, including scrolling back
        // over cells already shown.
        Bitmap bitmap = AppUtils.getImageBitmapFromAssets(mAct, path);
        Bitmap preBitmap = BitmapUtils.scaleBitmap(bitmap, widthImage);
        holder.mImgEffect.setImageBitmap(preBitmap);
        // The lock overlay's layout params are set to widthImage by widthImage on each bind.
        holder.mLayoutLock.getLayoutParams().width = widthImage;
        holder.mLayoutLock.getLayoutParams().height = widthImage;

        if (mEffectPath.get(pos).isLock()) {
            holder.mLayoutLock.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutLock.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled cell always acts on its current pos.
        holder.mImgEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lock state is read at click time rather than at bind time, while path was
                // captured when the cell was bound.
                if (mEffectPath.get(pos).isLock()) {
                    if (unlockAll != null) {
                        unlockAll.onClick();
                    }
                } else {
                    iClickEffect.onClick(path);
                }
            }
        });
        return convertView;
    }
}
