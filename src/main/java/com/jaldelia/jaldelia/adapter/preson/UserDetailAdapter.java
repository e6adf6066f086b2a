/*
 * Fills a fixed five-row list that shows one user's details as label/value pairs, all read from
 * the UserDetailEntity passed in at construction. The adapter inflates one row layout per
 * position, and onBindViewHolder uses the position to pick both the label and the field to show.
 * Row 1 joins the names of all the user's organisations into one comma-separated string.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class UserDetailAdapter extends RecyclerView.Adapter{

    private Context mContext;

    /**
     * Overwritten on every create and bind, so it only ever holds the most recently used holder.
     */
    private UserDetailItemViewHolder viewHolder;

    private UserDetailEntity userDetailEntity;

    public UserDetailAdapter(Context context,UserDetailEntity userDetailEntity) {
        this.mContext = context;
        this.userDetailEntity=userDetailEntity;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_detail_item, viewGroup, false);
        viewHolder = new UserDetailItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        this.viewHolder = (UserDetailItemViewHolder) viewHolder;
        // The position alone picks the row: 0 name, 1 organisations, 2 post, 3 phone, 4 email;
        // these five cases match the count of 5 returned by getItemCount.
        switch (i) {
            case 0:
                this.viewHolder.itemTextView.setText("姓名");
                this.viewHolder.contentTextView.setText(userDetailEntity.getData().getCnName());
                break;
            case 1:
                List<String> list=new ArrayList<>();
                String content=null;
                this.viewHolder.itemTextView.setText("部门");
                for (int j=0;j<userDetailEntity.getData().getOrgs().size();j++){
                    list.add(userDetailEntity.getData().getOrgs().get(j).getOrgName());
                }
                // Commas go only between names, never after the last one: ["A","B","C"] becomes
                // "A,B,C". An empty organisation list leaves content null, and that null is what
                // gets set as the text.
                for (int k=0;k<list.size();k++){
                    //如果遍历到最后一个元素 则不再后面加,
                    if (k==list.size()-1){
                        if (content !=null){
                            content=content+list.get(k);
                        }else{
                            content=list.get(k);
                        }
                    }else{
                        if (content != null) {
                            content=content+list.get(k)+",";
                        } else {
                            content=list.get(k)+",";
                        }
                    }
                }
                Gson gson=new Gson();
                String strList=gson.toJson(list);
                this.viewHolder.contentTextView.setText(content);
                break;
            case 2:
                this.viewHolder.itemTextView.setText("岗位");
                this.viewHolder.contentTextView.setText(userDetailEntity.getData().getPostName());
                break;
            case 3:
                this.viewHolder.itemTextView.setText("电话");
                this.viewHolder.contentTextView.setText(userDetailEntity.getData().getPhone());
                break;
            case 4:
                this.viewHolder.itemTextView.setText("邮箱");
                this.viewHolder.contentTextView.setText(userDetailEntity.getData().getEmail());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of switch cases in onBindViewHolder, or rows will be blank
        // or missing.
        return 5;
    }
}
