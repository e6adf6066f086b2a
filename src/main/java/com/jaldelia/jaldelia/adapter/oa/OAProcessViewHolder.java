/*
 * Holds the views of one process row, looked up once by id when the holder is created so binding
 * does not search the view tree again.
 */
package com.jaldelia.jaldelia.adapter.oa;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;

public class OAProcessViewHolder extends RecyclerView.ViewHolder {
    public OAProcessViewHolder(View itemView) {
        super(itemView);
        itemTitleText = itemView.findViewById(R.id.item_title);
        itemDateText = itemView.findViewById(R.id.item_date);
        itemUserText = itemView.findViewById(R.id.item_user);
        itemStateText = itemView.findViewById(R.id.item_state);
        digestRecycle = itemView.findViewById(R.id.digest_recycle);
        processItemLayout = itemView.findViewById(R.id.process_item_layout);
    }

    /**
     * Package-private so OAProcessAdapter in the same package can set these views directly while
     * binding.
     */
    AppCompatTextView itemTitleText, itemDateText, itemUserText, itemStateText;
    RecyclerView digestRecycle;
    LinearLayout processItemLayout;
}
