/*
 * Fills a grid with one cell per font entry, rendering the word "Sample" in that font over the
 * same checkerboard background and lock overlay. getView reuses recycled cells through a holder
 * kept in the tag. On each bind it builds the Typeface from assets at AppConfig.PATH_FONT plus the
 * item's path. A tap on an unlocked font passes the item's path, without the PATH_FONT prefix, to
 * IClickEffect. A tap on a locked font calls unlockAll when it is not null.
 */
package vn.ixlarel.teamcoca.photoeditor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClick;
import vn.ixlarel.teamcoca.photoeditor.appinterface.IClickEffect;
import vn.ixlarel.teamcoca.photoeditor.entity.ObjSticker;
import vn.ixlarel.teamcoca.photoeditor.utilities.AppConfig;

public class TypeFaceAdapter extends ArrayAdapter<ObjSticker> {

    private IClickEffect iClickEffect;
    private Activity mAct;
    private ArrayList<ObjSticker> mArrTypeFace;
    private IClick unlockAll;

    public TypeFaceAdapter(@NonNull Activity activity, ArrayList<ObjSticker> arrFont,
                           IClickEffect iClickEffect, IClick unlockAll) {
        super(activity, R.layout.item_typeface, arrFont);
        this.mAct = activity;
        this.mArrTypeFace = arrFont;
        this.iClickEffect = iClickEffect;
        this.unlockAll = unlockAll;
    }

    static class TypeFaceViewHolder {
        public TextView mText;
        public RelativeLayout mLayoutBg;
        public RelativeLayout mLayoutLock;
    }

    @Override
    @NonNull
    public View getView(final int pos, @Nullable View convertView, @NonNull ViewGroup parent) {
        final TypeFaceViewHolder holder;
        // Four cells per row are assumed; pos 9 lands in row 2.
        int numRow = pos / 4;
        if (convertView == null) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.item_typeface, null);
            holder = new TypeFaceViewHolder();
            holder.mText = convertView.findViewById(R.id.item_typeface_name);
            holder.mLayoutBg = convertView.findViewById(R.id.item_typeface_bg);
            holder.mLayoutLock = convertView.findViewById(R.id.item_typeface_lock);
            convertView.setTag(holder);
        } else {
            holder = (TypeFaceViewHolder) convertView.getTag();
        }
        // A fresh Typeface is created from assets on every bind; there is no cache.
        Typeface myTypeface = Typeface.createFromAsset(mAct.getAssets(), AppConfig.PATH_FONT + mArrTypeFace.get(pos).getPathImage());
        holder.mText.setTypeface(myTypeface);
        // Replaced on each bind so a recycled cell reports its current pos, and lock state is
        // checked when the tap happens.
        holder.mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mArrTypeFace.get(pos).isLock()) {
                    if (unlockAll != null) {
                        unlockAll.onClick();
                    }
                } else {
                    iClickEffect.onClick(mArrTypeFace.get(pos).getPathImage());
                }
            }
        });
        // alternate the two background colors in a checkerboard pattern
        if (pos % 2 == 0) {
            // Even positions on even rows, such as pos 2, get Silver_1; pos 6 on row 1 gets
            // Silver_2.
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
        if (mArrTypeFace.get(pos).isLock()) {
            holder.mLayoutLock.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutLock.setVisibility(View.GONE);
        }
        holder.mText.setText("Sample");
        return convertView;
    }
}
