/*
 * RecyclerView adapter that renders FileEntity rows and forwards taps to one
 * OnFileItemClickListener. It keeps a reference to the caller's list; updateListData swaps that
 * reference without notifying, so the caller must call notifyDataSetChanged, as
 * FileAllFragment.setList does. Folders show a label and no check box, files show a readable size
 * and a check box driven by the entity's selected flag.
 */
package com.jaldelia.filepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.filepicker.FileSelectFilter;
import com.jaldelia.filepicker.R;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.filepicker.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 文件列表：文件夹点击进入，文件点击选中/取消
 */
public class AllFileAdapter extends RecyclerView.Adapter<AllFileAdapter.FileHolder> {

    private final Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list are what the adapter shows.
     */
    private List<FileEntity> mData;
    private OnFileItemClickListener onItemClickListener;

    /**
     * 列表已由 FileUtils 按 filter 筛选，这里不再筛选
     */
    public AllFileAdapter(Context context, List<FileEntity> data, FileSelectFilter filter) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnItemClickListener(OnFileItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateListData(List<FileEntity> data) {
        this.mData = data;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_all_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        FileEntity entity = mData.get(position);
        holder.name.setText(entity.getName());
        // Formats the last-modified time captured when the entity was built, in the device's
        // default locale.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(entity.getFileData()));
        if (entity.getFile().isDirectory()) {
            holder.detail.setText("文件夹  " + date);
            holder.check.setVisibility(View.GONE);
        } else {
            holder.detail.setText(FileUtils.getReadableFileSize(entity.getSize()) + "  " + date);
            holder.check.setVisibility(View.VISIBLE);
            // Set on every bind because holders are reused; otherwise a recycled check box could
            // keep another row's state.
            holder.check.setChecked(entity.isSelected());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reads the position at click time rather than capturing the bind position,
                    // which can be stale after items move; NO_POSITION means the row is being
                    // removed or not yet laid out, so the tap is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onItemClickListener.click(pos, mData.get(pos).getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView detail;
        CheckBox check;

        FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            detail = itemView.findViewById(R.id.file_detail);
            check = itemView.findViewById(R.id.file_check);
        }
    }
}
