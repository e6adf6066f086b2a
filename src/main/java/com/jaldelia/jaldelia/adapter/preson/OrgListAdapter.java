/*
 * Binds a flat list of organization, user and role entries into one RecyclerView, choosing among
 * three row layouts and forwarding taps and checkbox changes to whichever listeners the host has
 * set. getItemViewType maps each entry's own type string to an ItemType ordinal,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder. When an entry carries a config bean, the bean's type string ("in_dep", "dep", "org",
 * "role", "in_role") decides which views are shown and which callbacks are wired; otherwise
 * binding follows only the holder class. The list is held by reference, not copied.
 */
package com.jaldelia.jaldelia.adapter.preson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.preson.OrgAndUserAndRoleEntity;
import com.jaldelia.jaldelia.entity.preson.OrgInfoViewHolder;
import com.jaldelia.jaldelia.entity.preson.RoleInfoViewHolder;
import com.jaldelia.jaldelia.entity.preson.UserInfoViewHolder;

import java.util.List;

/**
 * Uses the generic RecyclerView.ViewHolder so one adapter can hand out three holder classes; the
 * bind code tells them apart with instanceof and casts.
 */
public class OrgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing list, read by position in getItemViewType, onBindViewHolder and getItemCount;
     * because the owner's list object is stored as is, edits the owner makes show up at the next
     * bind or count.
     */
    private List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntityList;



    //    选中组织的接口
    private OrgItemChckeListener orgItemChckeListener;
    /**
     * Reports an organization checkbox change with the bound entry and the new checked state; it
     * is wired in the in_dep and dep cases.
     */
    public interface OrgItemChckeListener {
        //        选中组织或取消所要做的事件
        void OnOrgCheck(OrgAndUserAndRoleEntity orgAndUserAndRoleEntity, boolean isCheck);
    }
    public void setOrgItemChckeListener(OrgItemChckeListener orgItemChckeListener) {
        this.orgItemChckeListener = orgItemChckeListener;
    }
//    点击组织的接口
   private OrgOrUserItemClickListener mOrgOrUserItemClickListener;
   /**
    * Receives taps on organization or user rows, with the position the row had when it was bound,
    * not its current position.
    */
   public interface OrgOrUserItemClickListener{
        //点击组织所要做的事件
       void OnClick(View view,int position);
   }

    public void setOrgOrUserItemClickListener(OrgOrUserItemClickListener mOrgOrUserItemClickListener) {
        this.mOrgOrUserItemClickListener = mOrgOrUserItemClickListener;
    }

    //    选中人员接口
    private OrgOrUserItemChckeListener mOrgOrUserItemChckeListener;
   /**
    * Reports a user checkbox change with the entry and new state; it is wired only when the org
    * case binds a user holder.
    */
   public interface OrgOrUserItemChckeListener{
       void  OnCheck(OrgAndUserAndRoleEntity orgAndUserAndRoleEntity,boolean isCheck);
   }
    public void setmOrgOrUserItemChckeListener(OrgOrUserItemChckeListener mOrgOrUserItemChckeListener) {
        this.mOrgOrUserItemChckeListener = mOrgOrUserItemChckeListener;
    }

    //    选中角色接口
    private RoleItemChckeListener mRoleItemCheCkListener;
    /**
     * Role checkbox callback; it also passes the bound position so the host can locate the entry
     * in its own list.
     */
    public interface RoleItemChckeListener{
   void OnRoelCheCk(OrgAndUserAndRoleEntity orgAndUserAndRoleEntity,boolean isCheck,int position);
    }

    public void setmRoleItemCheCkListener(RoleItemChckeListener mRoleItemCheCkListener) {
        this.mRoleItemCheCkListener = mRoleItemCheCkListener;
    }
    //点击角色接口
    private RoleItemClickListener mRoleItemClickListener;
    /**
     * Role row tap callback; the name argument is the entry's label, and it fires only from the
     * role case, when the box is unchecked and the entry has children.
     */
    public   interface RoleItemClickListener {
    void OnClick(View view, int position, String name);
    }

    public void setmRoleItemClickListener(RoleItemClickListener mRoleItemClickListener) {
        this.mRoleItemClickListener = mRoleItemClickListener;
    }
    /**
     * The ordinals double as RecyclerView view types: ORG is 0, USER 1, Role 2. getItemViewType
     * and onCreateViewHolder both go through ordinal(), so reordering the constants changes the
     * numbers on both sides together.
     */
    public enum ItemType{
        ORG,
        USER,
    Role
    }

    /**
     * Stores the context used for inflating and the entry list by reference; neither is checked
     * for null here.
     */
    public OrgListAdapter(Context context, List<OrgAndUserAndRoleEntity> orgAndUserAndRoleEntityList) {
        mContext = context;
        this.orgAndUserAndRoleEntityList = orgAndUserAndRoleEntityList;
    }

    /**
     * Inflates the layout matching the view type produced by getItemViewType, passing parent only
     * for layout params with attachToRoot false, since RecyclerView adds the view itself. For
     * example, view type 1 (USER) gives layout_user_info wrapped in a UserInfoViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
//        加载组织布局
        if(viewType==ItemType.ORG.ordinal()){
            View orgView = LayoutInflater.from(mContext).inflate(R.layout.layout_org_info, parent, false);
            OrgInfoViewHolder orgInfoViewHolder = new OrgInfoViewHolder(orgView);
            return orgInfoViewHolder;
        }else if(viewType == ItemType.USER.ordinal()){
            //            加载用户布局
            View userView = LayoutInflater.from(mContext).inflate(R.layout.layout_user_info, parent, false);
            UserInfoViewHolder userInfoViewHolder =new UserInfoViewHolder(userView);
            return userInfoViewHolder;
        }else if (viewType==ItemType.Role.ordinal()){
            //            加载角色布局
            View roleView = LayoutInflater.from(mContext).inflate(R.layout.layout_role_info, parent, false);
            RoleInfoViewHolder roleInfoViewHolder = new RoleInfoViewHolder(roleView);
            return roleInfoViewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         // The entry is captured final so the anonymous listeners below can use it; position is
         // likewise captured as an effectively final parameter, so every callback reports the
         // position at bind time.
         final OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntityList.get(position);
        // With a config bean, its type string picks the binding in the switch; without one, the
        // else branch at the end binds purely by holder class.
        if (orgAndUserAndRoleEntity.getComConFigBean()!=null){
            String type = orgAndUserAndRoleEntity.getComConFigBean().getType();

                // A String switch compares with equals; a type matching no case reaches default
                // and leaves the holder's views exactly as its previous bind left them.
                switch (type) {
                    case "in_dep":
                        // in_dep: an organization holder gets a visible checkbox, a hidden arrow
                        // and forwarded taps; any other holder falls past the break into the block
                        // below and is bound as a user row.
                        if (holder instanceof OrgInfoViewHolder) {
                            final OrgInfoViewHolder orgInfoViewHolder = (OrgInfoViewHolder) holder;
//                设置组织名称
                            orgInfoViewHolder.orgInfoText.setText(orgAndUserAndRoleEntity.getOrgName());

//        为组织添加可点击
                            orgInfoViewHolder.orgCheckBox.setVisibility(View.VISIBLE);
                            // Detaching the old listener before setChecked keeps the restored
                            // state of a recycled holder from firing the callback of the entry it
                            // showed before.
                            orgInfoViewHolder.orgCheckBox.setOnCheckedChangeListener(null);
                            orgInfoViewHolder.orgCheckBox.setChecked(orgAndUserAndRoleEntity.isCheck());
//        组织选择器,实现组织选中后和取消选中后的事件
                            orgInfoViewHolder.orgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Fires only on real user changes, since the state restore
                                    // above ran with no listener attached.
                                    orgItemChckeListener.OnOrgCheck(orgAndUserAndRoleEntity, isChecked);
                                }
                            });
                            orgInfoViewHolder.orgArrows.setVisibility(View.GONE);

//        为组织添加点击事件
                            orgInfoViewHolder.orgRl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both the whole row and the count text forward to the same
                                    // org/user click callback with this row's position.
                                    mOrgOrUserItemClickListener.OnClick(v,position);
                                }
                            });
//                设置组织人数文字
                            StringBuilder builder = new StringBuilder();
                            // The count text is the user number in parentheses, e.g. getUserNum()
                            // of 12 becomes "(12)"; the StringBuilder is passed straight to
                            // setText as a CharSequence.
                            builder.append("(");
                            builder.append(orgAndUserAndRoleEntity.getUserNum());
                            builder.append(")");
                            orgInfoViewHolder.orgNumText.setText(builder);


                            orgInfoViewHolder.orgNumText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOrgOrUserItemClickListener.OnClick(v,position);
                                }
                            });
                            // Leaves the switch so the user-row block below runs only for holders
                            // that are not organization holders.
                            break;
                        }
                        {
                            // The cast takes any holder that is not an organization holder to be a
                            // user holder.
                            final UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
                            userInfoViewHolder.userCheckBox.setVisibility(View.VISIBLE);
                            userInfoViewHolder.userInfoText.setText(orgAndUserAndRoleEntity.getCnName());
//                设置用户职位
                            if (orgAndUserAndRoleEntity.getPost().equals("")) {
                                userInfoViewHolder.userInfopost.setVisibility(View.GONE);
                            } else {
                                userInfoViewHolder.userInfopost.setVisibility(View.VISIBLE);
                                userInfoViewHolder.userInfopost.setText(orgAndUserAndRoleEntity.getPost());
                            }
                            // The circular avatar text is built from getCnName(); with no name the
                            // avatar view is hidden instead.
                            if (orgAndUserAndRoleEntity.getCnName() != null) {
//                    设置头像背景色和文字
                                userInfoViewHolder.circleTextView.setVisibility(View.VISIBLE);
                                userInfoViewHolder.circleTextView.setText4CircleImage(orgAndUserAndRoleEntity.getCnName());
                            } else {
                                userInfoViewHolder.circleTextView.setVisibility(View.GONE);
                            }

//        为用户添加点击事件
                            userInfoViewHolder.userInfoText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOrgOrUserItemClickListener.OnClick(v,position);
                                }
                            });
                        }
                        break;
                // dep: only organization holders are bound; the checkbox is shown and reports
                // changes, while taps on the name and count are consumed by empty listeners.
                case "dep":
                    if (holder instanceof OrgInfoViewHolder) {
                        final OrgInfoViewHolder orgInfoViewHolder = (OrgInfoViewHolder) holder;
//                设置组织名称
                        orgInfoViewHolder.orgInfoText.setText(orgAndUserAndRoleEntity.getOrgName());

//        为组织添加可点击
                        orgInfoViewHolder.orgCheckBox.setVisibility(View.VISIBLE);
                        orgInfoViewHolder.orgArrows.setVisibility(View.GONE);

                        // Installing an empty listener also replaces any forwarding listener a
                        // recycled holder still carries from an earlier row, so taps here do
                        // nothing.
                        orgInfoViewHolder.orgInfoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
//        组织选择器,实现组织选中后和取消选中后的事件
                        orgInfoViewHolder.orgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                orgItemChckeListener.OnOrgCheck(orgAndUserAndRoleEntity, isChecked);
                            }
                        });
//                设置组织人数文字
                        StringBuilder builder = new StringBuilder();
                        // Same "(n)" count text as the in_dep case, e.g. 5 users shows "(5)".
                        builder.append("(");
                        builder.append(orgAndUserAndRoleEntity.getUserNum());
                        builder.append(")");
                        orgInfoViewHolder.orgNumText.setText(builder);


                        orgInfoViewHolder.orgNumText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                    }
                    break;
                    // org: organization holders forward name and count taps with no checkbox
                    // wiring; anything else becomes a user row whose checkbox reports through the
                    // org/user check callback.
                    case "org":
                        if (holder instanceof OrgInfoViewHolder) {
                            final OrgInfoViewHolder orgInfoViewHolder = (OrgInfoViewHolder) holder;
//                设置组织名称
                            orgInfoViewHolder.orgInfoText.setText(orgAndUserAndRoleEntity.getOrgName());

                            orgInfoViewHolder.orgInfoText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOrgOrUserItemClickListener.OnClick(v,position);
                                }
                            });

//                设置组织人数文字
                            StringBuilder builder = new StringBuilder();
                            builder.append("(");
                            builder.append(orgAndUserAndRoleEntity.getUserNum());
                            builder.append(")");
                            orgInfoViewHolder.orgNumText.setText(builder);
                            orgInfoViewHolder.orgNumText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOrgOrUserItemClickListener.OnClick(v,position);
                                }
                            });
                            break;
                        }
                        {
                            // Same user-row binding as in_dep, plus a checkbox listener at the end
                            // of this block.
                            final UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
                            userInfoViewHolder.userCheckBox.setVisibility(View.VISIBLE);
                            userInfoViewHolder.userInfoText.setText(orgAndUserAndRoleEntity.getCnName());
//                设置用户职位
                            if (orgAndUserAndRoleEntity.getPost().equals("")) {
                                userInfoViewHolder.userInfopost.setVisibility(View.GONE);
                            } else {
                                userInfoViewHolder.userInfopost.setVisibility(View.VISIBLE);
                                userInfoViewHolder.userInfopost.setText(orgAndUserAndRoleEntity.getPost());
                            }
                            if (orgAndUserAndRoleEntity.getCnName() != null) {
//                    设置头像背景色和文字
                                userInfoViewHolder.circleTextView.setVisibility(View.VISIBLE);
                                userInfoViewHolder.circleTextView.setText4CircleImage(orgAndUserAndRoleEntity.getCnName());
                            } else {
                                userInfoViewHolder.circleTextView.setVisibility(View.GONE);
                            }

//        为用户添加点击事件
                            userInfoViewHolder.userInfoText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mOrgOrUserItemClickListener.OnClick(v,position);
                                }
                            });
//        人员选择器,实现人员选中后和取消选中后的事件
                            userInfoViewHolder.userCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    mOrgOrUserItemChckeListener.OnCheck(orgAndUserAndRoleEntity, isChecked);
                                }
                            });
                        }
                        break;
                    // role: the checkbox is restored from the entry without firing the callback,
                    // then wired to the role check listener together with the bound position.
                    case "role":
//        加载角色布局
                        if (holder instanceof RoleInfoViewHolder) {
                            final RoleInfoViewHolder roleInfoViewHolder = (RoleInfoViewHolder) holder;
//        为角色添加数据
                            roleInfoViewHolder.roleText.setText(orgAndUserAndRoleEntity.getLabel());
//        为角色添加可点击
                            roleInfoViewHolder.role_check.setVisibility(View.VISIBLE);
                            roleInfoViewHolder.roleArrows.setVisibility(View.GONE);
                        // Clearing the listener first has the same reason as in the in_dep case:
                        // restoring a recycled checkbox must not report to the previous row's
                        // listener.
                        roleInfoViewHolder.role_check.setOnCheckedChangeListener(null);
                        roleInfoViewHolder.role_check.setChecked(orgAndUserAndRoleEntity.isCheck());
//                            当点击item时
                            roleInfoViewHolder.role_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap on the row does nothing while the box is checked;
                                    // otherwise it opens the role only if the entry has children,
                                    // passing its label as the name.
                                    if (roleInfoViewHolder.role_check.isChecked()){
                                    }else {
                                        // Without braces this if governs only the single call that
                                        // follows.
                                        if (orgAndUserAndRoleEntity.getChildren()!=null)
                                   mRoleItemClickListener.OnClick(v,position,orgAndUserAndRoleEntity.getLabel());
                                    }

                                }
                            });
//                            当选中时
                            roleInfoViewHolder.role_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isChECK) {
                                    mRoleItemCheCkListener.OnRoelCheCk(orgAndUserAndRoleEntity,isChECK,position);
                                }
                            });
                        }

                        break;
                    // in_role: shows the label with a visible checkbox and hidden arrow; row taps
                    // are swallowed and only checkbox changes are reported, with the bound
                    // position.
                    case "in_role":
//        加载角色布局
                        if (holder instanceof RoleInfoViewHolder) {
                            final RoleInfoViewHolder roleInfoViewHolder = (RoleInfoViewHolder) holder;
//        为角色添加数据
                            roleInfoViewHolder.roleText.setText(orgAndUserAndRoleEntity.getLabel());
//        为角色添加可点击
                            roleInfoViewHolder.role_check.setVisibility(View.VISIBLE);
                            roleInfoViewHolder.roleArrows.setVisibility(View.GONE);

//        为角色添加点击事件
                            roleInfoViewHolder.role_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

//        角色选择器,实现角色选中后和取消选中后的事件
                            roleInfoViewHolder.role_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    mRoleItemCheCkListener.OnRoelCheCk(orgAndUserAndRoleEntity,isChecked,position);
                                }
                            });

                            // This second empty listener replaces the one set above on role_rl;
                            // both do nothing, so row taps have no effect.
                            roleInfoViewHolder.role_rl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                        }
                        break;

                    default:

                        break;
                }
        }else {
        // Entries without a config bean: organization holders forward name and count taps, and
        // every other holder is treated as a user row with its checkbox hidden.
        if (holder instanceof OrgInfoViewHolder) {
            final OrgInfoViewHolder orgInfoViewHolder = (OrgInfoViewHolder) holder;
//                设置组织名称
            orgInfoViewHolder.orgInfoText.setText(orgAndUserAndRoleEntity.getOrgName());
//        为组织添加点击事件
            orgInfoViewHolder.orgInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrgOrUserItemClickListener.OnClick(v,position);
                }
            });

//                设置组织人数文字
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            builder.append(orgAndUserAndRoleEntity.getUserNum());
            builder.append(")");
            orgInfoViewHolder.orgNumText.setText(builder);
            // The count text, like the name, forwards taps with the bound position.
            orgInfoViewHolder.orgNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrgOrUserItemClickListener.OnClick(v,position);

                }
            });

        } else {
            final UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
            // Hidden because this path wires no check callback; GONE must be set explicitly
            // because the same holder may have shown a checkbox for a config-driven row.
            userInfoViewHolder.userCheckBox.setVisibility(View.GONE);
            userInfoViewHolder.userInfoText.setText(orgAndUserAndRoleEntity.getCnName());
//                设置用户职位
            if (orgAndUserAndRoleEntity.getPost().equals("")) {
                // Empty post hides the line, the same rule as in the config-driven user rows.
                userInfoViewHolder.userInfopost.setVisibility(View.GONE);
            } else {
                userInfoViewHolder.userInfopost.setVisibility(View.VISIBLE);
                userInfoViewHolder.userInfopost.setText(orgAndUserAndRoleEntity.getPost());
            }
            if (orgAndUserAndRoleEntity.getCnName() != null) {
//                    设置头像背景色和文字
                userInfoViewHolder.circleTextView.setVisibility(View.VISIBLE);
                userInfoViewHolder.circleTextView.setText4CircleImage(orgAndUserAndRoleEntity.getCnName());
            } else {
                userInfoViewHolder.circleTextView.setVisibility(View.GONE);
            }

//        为用户添加点击事件
            userInfoViewHolder.userInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrgOrUserItemClickListener.OnClick(v,position);
                }
            });
        }
    }

    }

    @Override
    public int getItemCount() {
        // Row count is the backing list size; an empty list shows no rows and no bind calls are
        // made.
        return orgAndUserAndRoleEntityList.size();
    }

    /**
     * Maps the entry's own type string to a view type: "org" to 0, "user" to 1, "role" to 2. This
     * differs from the config bean type that the bind switch reads, so an "org" entry whose bean
     * type is "in_dep" gets an organization holder and then the in_dep organization binding.
     */
    @Override
    public int getItemViewType(int position) {
        OrgAndUserAndRoleEntity orgAndUserAndRoleEntity = orgAndUserAndRoleEntityList.get(position);
        // getType() is on the left of equals, so every entry reaching here needs a non-null type.
        if (orgAndUserAndRoleEntity.getType().equals("org")){
            return ItemType.ORG.ordinal();
        }else if (orgAndUserAndRoleEntity.getType().equals("user")){
            return ItemType.USER.ordinal();
        }else if (orgAndUserAndRoleEntity.getType().equals("role")){
            return ItemType.Role.ordinal();
        }
        return position;
    }
}
