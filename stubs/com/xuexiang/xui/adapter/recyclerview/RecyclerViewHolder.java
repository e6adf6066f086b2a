package com.xuexiang.xui.adapter.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for XUI's RecyclerViewHolder, which no registry serves: caches the row's views by id
 * and sets their text, selected state and taps.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    public RecyclerViewHolder text(int viewId, CharSequence value) {
        TextView textView = findViewById(viewId);
        textView.setText(value);
        return this;
    }

    public RecyclerViewHolder select(int viewId, boolean isSelected) {
        findViewById(viewId).setSelected(isSelected);
        return this;
    }

    public RecyclerViewHolder click(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View itemView, T item, int position);
    }
}
