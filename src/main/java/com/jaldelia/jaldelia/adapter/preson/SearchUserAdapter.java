/*
 * Binds user search results to rows showing avatar, display name, post and either a selection
 * checkbox or an arrow. Checkbox taps go to ItemChckeListener, whose boolean reply becomes the
 * box's final state, so the host decides whether a selection sticks.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {
    private ItemChckeListener itemChckeListener;

    public SearchUserAdapter(@Nullable List<UserInfoBean> data) {
        super(R.layout.seach_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        CheckBox checkBox = helper.getView(R.id.search_user_check);
        ImageView  arr_ri=helper.getView(R.id.arr_ri);
//        回显
        if (item.getShowCheck()){
            checkBox.setVisibility(View.VISIBLE);
            arr_ri.setVisibility(View.GONE);
        }else {
            checkBox.setVisibility(View.GONE);
            arr_ri.setVisibility(View.VISIBLE);
        }
//        当回显时选中
        checkBox.setChecked(item.getCheckEd());

        checkBox.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The box has already toggled when onClick runs; the listener's reply then
                // overrides it. For example, tapping an unchecked box gives isChecked true, and a
                // false reply unchecks it again.
                if (checkBox.isChecked()){
                    // The position comes from the holder at tap time, not from the bind.
                    boolean onCheCk = itemChckeListener.OnCheCk(item, true,helper.getPosition());
                    checkBox.setChecked(onCheCk);
                }else {
                    boolean onCheCk = itemChckeListener.OnCheCk(item, false,helper.getPosition());
                    checkBox.setChecked(onCheCk);
                }
            }
        });

        ImageView search_user_head = helper.getView(R.id.search_user_head);
        // No photo falls back to the initial-head image; otherwise HttpImpl.FileUrl plus the photo
        // path is loaded as a circle.
        if (item.getPhoto()==null||item.getPhoto().equals("")){
            GlideUtils.loadCircleImg(item.getInitialHead(),search_user_head);

        }else {
            GlideUtils.loadCircleImg(HttpImpl.FileUrl+item.getPhoto(),search_user_head);

        }
        // The nickname is shown unless null or empty, then getCnName() is used.
        if (item.getNickName()==null||item.getNickName().equals("")){
            helper.setText(R.id.search_user_name,item.getCnName());
        }else {
            helper.setText(R.id.search_user_name,item.getNickName());
        }
        // A null post is shown as empty text so a recycled row does not keep an earlier user's
        // post.
        if (item.getPost()!=null){
            helper.setText(R.id.search_user_post,item.getPost());
        }else {
            helper.setText(R.id.search_user_post,"");
        }
        // The role view receives the raw post, without the null-to-empty substitution above.
        helper.setText(R.id.search_user_role,item.getPost());

    }
    //    选中接口

    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }
    public interface ItemChckeListener {
        boolean OnCheCk(UserInfoBean user, boolean isChECK,int position);

    }
}
