/*
 * Holds the label and value text views of one user-detail row, looked up by id once when the row
 * view is created.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class UserDetailItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the adapter in this package can set the texts directly.
     */
    TextView itemTextView;
    TextView contentTextView;

    public UserDetailItemViewHolder(View view) {
        super(view);
        itemTextView=view.findViewById(R.id.item_name);
        contentTextView=view.findViewById(R.id.item_content);
    }
}
