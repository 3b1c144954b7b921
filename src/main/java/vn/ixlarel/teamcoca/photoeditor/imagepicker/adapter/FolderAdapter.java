package vn.ixlarel.teamcoca.photoeditor.imagepicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import vn.ixlarel.teamcoca.photoeditor.R;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.listeners.OnFolderClickListener;
import vn.ixlarel.teamcoca.photoeditor.imagepicker.model.Folder;

/**
 * Grid of the picker's folders: each shows its newest image and its name; a tap goes to the
 * OnFolderClickListener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    private List<Folder> folders;
    private OnFolderClickListener listener;

    public FolderAdapter(Context context, List<Folder> folders, OnFolderClickListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        FolderViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_picker_folder_img);
            name = (TextView) itemView.findViewById(R.id.item_picker_folder_name);
        }
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picker_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        final Folder folder = folders.get(position);
        Glide.with(context).load(folder.getImages().get(0).getPath()).centerCrop().into(holder.image);
        holder.name.setText(folder.getFolderName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFolderClick(folder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
