/*
 * Finds a user row's name text, post text, CircleTextView and checkbox once by id at construction,
 * holding them in public fields for binding code.
 */
package com.jaldelia.jaldelia.entity.preson;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.ui.CircleTextView;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {
    public TextView userInfoText,userInfopost;
    public CircleTextView circleTextView;
    public CheckBox userCheckBox;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        userInfoText= itemView.findViewById(R.id.user_info);
        userInfopost= itemView.findViewById(R.id.user_post);
        // The view under preson_user_heard must be a CircleTextView, or this assignment throws
        // ClassCastException at runtime.
        circleTextView= itemView.findViewById(R.id.preson_user_heard);
        userCheckBox = itemView.findViewById(R.id.user_info_check);
    }
}
