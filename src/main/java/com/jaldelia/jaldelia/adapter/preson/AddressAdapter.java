/*
 * Binds a mixed list of org, user and role rows to three layouts and fills each row according to
 * the entity's type string. Each row's checkbox reports to the single ItemChckeListener. Org and
 * role checkboxes store the new state on the item and then report it. The user checkbox reports
 * first and then keeps whatever boolean the listener returns. The handlers call the listener
 * directly, so setItemChckeListener is expected to run before rows can be toggled.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.preson.OrgAndUserAndRoleEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;

import java.util.List;

public class AddressAdapter extends BaseMultiItemQuickAdapter<OrgAndUserAndRoleEntity, BaseViewHolder> {
    /**
     * Receives every checkbox change with the item, the new state and the holder's position at the
     * moment of the change.
     */
    private ItemChckeListener itemChckeListener;

    public AddressAdapter(List<OrgAndUserAndRoleEntity> data) {
        super(data);
        // Item type 0 maps to the org layout, 1 to user and 2 to role. The entity's item type
        // picks the layout, while convert branches on its type string.
        addItemType(2,R.layout.layout_role_info);
        addItemType(0, R.layout.layout_org_info);
        addItemType(1,R.layout.layout_user_info);


    }


    @Override
    protected void convert(final BaseViewHolder helper, final OrgAndUserAndRoleEntity item) {
        // In selection mode (isShowCheck) the arrow is hidden and the type's checkbox is shown
        // instead, so a row shows one or the other.
        final ImageView arrowView = helper.getView(R.id.arrows);
        if (item.isShowCheck()){
            arrowView.setVisibility(View.GONE);
        }else  {
            arrowView.setVisibility(View.VISIBLE);

        }
        // Only the row at position 0 hides its line_view. Every other row shows it.
        if (helper.getPosition() == 0){
                helper.getView(R.id.line_view).setVisibility(View.GONE);
        }else {
                helper.getView(R.id.line_view).setVisibility(View.VISIBLE);
        }
        switch (item.getType()){
            case "org":
                CheckBox orgCheck = helper.getView(R.id.org_info_check);
                if (item.isShowCheck()){
                    orgCheck.setVisibility(View.VISIBLE);
                }else {
                    orgCheck.setVisibility(View.GONE);
                }
                helper.setText(R.id.org_info,item.getOrgName());
                // A zero count clears org_num.
                if (item.getUserNum()!=0){
                    helper.setText(R.id.org_num,""+item.getUserNum());
                }else {
                    helper.setText(R.id.org_num,"");
                }
                helper.addOnClickListener(R.id.org_rl);
                // Clearing the listener before setChecked stops a recycled view's old listener
                // from firing for the previous item while the stored state is restored.
                orgCheck.setOnCheckedChangeListener(null);
                orgCheck.setChecked(item.isCheck());
                orgCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        item.setCheck(b);
                        // The position is read when the box changes, not at bind time, so it
                        // follows the holder if rows have moved since binding.
                        itemChckeListener.OnCheCk(item,b,helper.getPosition());
                    }
                });
                break;
            case "user":
                // User rows take the name and photo from the locally stored user with this id. If
                // there is no record, the row's own name shows with the placeholder head.
                UserInfoBean bean = CallBackUtils.loadOneUser(item.getId());
                ImageView headView = helper.getView(R.id.preson_user_heard);
                if (bean != null){
                    // A non-empty photo path is appended to HttpImpl.FileUrl, otherwise the bean's
                    // initial head is loaded. The name likewise prefers cnName and falls back to
                    // nickName when that is null or empty.
                    if (bean.getPhoto() != null && !bean.getPhoto().equals("")) {
                        GlideUtils.loadCircleImg(HttpImpl.FileUrl + bean.getPhoto(), headView);
                    } else {
                        GlideUtils.loadCircleImg(bean.getInitialHead(), headView);
                    }
                    if (bean.getCnName() != null && !bean.getCnName().equals("")) {
                        helper.setText(R.id.user_info, bean.getCnName());
                    } else {
                        helper.setText(R.id.user_info, bean.getNickName());
                    }
                } else {
                    GlideUtils.loadCircleImg(null, headView);
                    helper.setText(R.id.user_info, item.getCnName());
                }

                RelativeLayout userLayout = helper.getView(R.id.user_rl);
                if (item.isShow()){
                    if (userLayout != null){
                        userLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (userLayout != null){
                        userLayout.setVisibility(View.GONE);
                    }
                    // Hidden user rows stop here, so their checkbox, post view and click handlers
                    // keep whatever the recycled view last had.
                    return;
                }

                CheckBox useChe  = helper.getView(R.id.user_info_check);
                if (item.isShowCheck()){
                    useChe.setVisibility(View.VISIBLE);
                }else {
                    useChe.setVisibility(View.GONE);
                }

                // No listener is cleared first because this checkbox reacts to clicks, and
                // setChecked does not fire a click listener.
                useChe.setChecked(item.isCheck());
                TextView postView = helper.getView(R.id.user_post);
                // Only a null post hides the view; an empty string still shows it, blank.
                if (item.getPost()==null){
                    postView.setVisibility(View.GONE);
                }else {
                    postView.setVisibility(View.VISIBLE);
                    postView.setText(item.getPost());
                }



                helper.addOnClickListener(R.id.user_rl);

                // When onClick runs, the box has already toggled. Its new state goes to the
                // listener, and the box is then set to the listener's return value, so returning
                // false after a check unticks it again. Unlike the org and role rows, the item's
                // check flag is not set here.
                useChe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (useChe.isChecked()) {
                            boolean b = itemChckeListener.OnCheCk(item, true, helper.getPosition());
                            useChe.setChecked(b);
                        }else {
                            boolean b = itemChckeListener.OnCheCk(item, false, helper.getPosition());
                            useChe.setChecked(b);
                        }
                    }
                });

                break;
            case "role":
                CheckBox roleCheck = helper.getView(R.id.info_role_check);
                if (item.isShowCheck()){
                    roleCheck.setVisibility(View.VISIBLE);
                }else {
                    roleCheck.setVisibility(View.GONE);
                }
                helper.setText(R.id.role_text,item.getLabel());
                helper.addOnClickListener(R.id.role_rl);
                // Same order as the org row: detach, restore the stored state, then attach the
                // listener that saves and reports changes.
                roleCheck.setOnCheckedChangeListener(null);
                roleCheck.setChecked(item.isCheck());
                roleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        item.setCheck(b);
                        itemChckeListener.OnCheCk(item,b,helper.getPosition());
                    }
                });
        }

     }



    /**
     * 辅助选中
     */
    public interface ItemChckeListener{
        /**
         * Returns the state the user checkbox should keep; the org and role handlers ignore the
         * return value.
         */
        boolean OnCheCk(OrgAndUserAndRoleEntity item, boolean check, int position);
    }



    public void setItemChckeListener(ItemChckeListener itemChckeListener) {
        this.itemChckeListener = itemChckeListener;
    }
}
