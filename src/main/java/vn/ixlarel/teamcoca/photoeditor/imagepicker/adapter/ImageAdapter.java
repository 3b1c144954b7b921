package vn.ixlarel.teamcoca.photoeditor.imagepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.listeners.OnImageClickListener;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Image;

/**
 * Grid of the picker's images: images in the selected list show a mark over them; a tap goes to
 * the OnImageClickListener with the item's position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;
    private List<Image> images;
    private List<Image> selected;
    private OnImageClickListener listener;

    public ImageAdapter(Context context, List<Image> images, List<Image> selected, OnImageClickListener listener) {
        this.context = context;
        this.images = images;
        this.selected = selected;
        this.listener = listener;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View mark;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_picker_image_img);
            mark = itemView.findViewById(R.id.item_picker_image_mark);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picker_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        Image image = images.get(position);
        Glide.with(context).load(image.getPath()).centerCrop().into(holder.image);
        holder.mark.setVisibility(selected.contains(image) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
