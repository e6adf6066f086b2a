/*
 * Fills a nested expandable list from ParentEntity items. Each entity is a group row, built from
 * item_expand_parent_child, with its title and a WorkSvg icon. Each entry of its
 * getParentChildrenBeans list is a child row, built from item_expand_child, that shows only that
 * entry's title. Rows are recycled through holders stored as view tags.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.work.ParentEntity;
import com.jaldelia.jaldelia.utils.WorkSvg;

import java.util.ArrayList;

/**
 * 子适配器
 */
public class ChildAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<ParentEntity> mChilds;


    public ChildAdapter(Context context, ArrayList<ParentEntity> childs) {
        this.mContext = context;
        this.mChilds = childs;

    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return mChilds != null ? mChilds.size() : 0;//一级列表的个数
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero; the group itself must exist at that position.
        return mChilds.get(groupPosition).getParentChildrenBeans() != null ? mChilds.get(groupPosition).getParentChildrenBeans().size() : 0;//二级列表的个数
    }


    @Override
    public Object getGroup(int groupPosition) {
        // An empty list gives null, while an out-of-range position on a non-empty list still
        // throws.
        return mChilds != null && mChilds.size() > 0 ? mChilds.get(groupPosition) : null;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Returns the child's title string rather than the child entity, and null when the group
        // has no children.
        return mChilds.get(groupPosition).getParentChildrenBeans() != null && mChilds.get(groupPosition).getParentChildrenBeans().size() > 0 ? mChilds.get(groupPosition).getParentChildrenBeans().get(childPosition).getTitle() : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the raw positions, so a child id repeats across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given, and its holder is kept as
            // the tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_parent_child, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The arrow is hidden for a group with no children.
        if(getChildrenCount(groupPosition)<=0){
            holder.imageView.setVisibility(View.GONE);
        }
        holder.update(mChilds.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_child, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The child row shows the title string returned by getChild.
        holder.update(getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's title, arrow and icon views, so each inflated row looks them up once.
     */
    class GroupHolder {
        private TextView childGroupTV;
        private ImageView imageView,iconIv;


        public GroupHolder(View view) {
            childGroupTV = (TextView) view.findViewById(R.id.label_group_parent_indicator);
            imageView = (ImageView) view.findViewById(R.id.iv_indicator);
            iconIv = (ImageView) view.findViewById(R.id.icon_iv);
        }

        public void update(ParentEntity entity) {
            childGroupTV.setText(entity.getTitle());
            // WorkSvg.getSvg turns the entity's icon value into a drawable resource id.
            iconIv.setImageResource(WorkSvg.getSvg(entity.getIcon()));
        }
    }

    class ChildHolder {
        private TextView childChildTV;


        public ChildHolder(View view) {
            childChildTV = (TextView) view.findViewById(R.id.label_group_indicator);
        }

        public void update(String content) {
            childChildTV.setText(content);
        }
    }
}
