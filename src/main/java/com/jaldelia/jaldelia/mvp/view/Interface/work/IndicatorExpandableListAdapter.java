/*
 * Draws a three-level work menu in an ExpandableListView. Top-level ParentEntity groups show a
 * title, a WorkSvg icon and an arrow; each arrow's ImageView is kept per position in mIndicators
 * so setIndicatorState can switch it. Each child slot returns a fresh nested ExpandableListView,
 * driven by a ChildAdapter over that one child. The nested list supplies the second and third
 * levels and resizes itself in steps of dp50 as it opens and closes. Clicks come back through
 * OnChildTreeViewClickListener as group position, child position, third-level index and a type: 1
 * for a second-level entry with no children, 2 for a third-level entry.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.work.ParentEntity;
import com.jaldelia.jaldelia.utils.WorkSvg;

import java.util.ArrayList;

/**
 * 父适配器
 */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * 数据展示列表
     */
    private ArrayList<ParentEntity> mParents;

    /**
     * 组展开时的监听
     */
    private OnGroupExpandedListener mOnGroupExpandedListener;

    /**
     * 存储父元素指示图片项集合
     */
    private SparseArray<ImageView> mIndicators;

    /**
     * 全局上下文
     */
    private Context mContext;

    /**
     * Receives clicks from the nested lists; it may stay null, and each call site checks it before
     * use.
     */
    private OnChildTreeViewClickListener mTreeViewClickListener;


    public IndicatorExpandableListAdapter(ArrayList<ParentEntity> parents, Context context) {
        this.mContext = context;
        this.mParents = parents;
        mIndicators = new SparseArray<>();
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener listener) {
        this.mOnGroupExpandedListener = listener;
    }

    /**
     * Collapsed shows gride_right and expanded shows arrow_down. The position needs an arrow
     * stored by getGroupView, since mIndicators.get returns null for a position that was never
     * drawn.
     */
    public void setIndicatorState(int groupPosition, boolean isExpand) {
        if (!isExpand) {
            mIndicators.get(groupPosition).setImageResource(R.drawable.gride_right);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.drawable.arrow_down);
        }
    }

    @Override
    public int getGroupCount() {
        return mParents != null ? mParents.size() : 0;//一级列表的个数
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return mParents.get(groupPosition).getParentChildrenBeans() != null ? mParents.get(groupPosition).getParentChildrenBeans().size() : 0;//二级列表的个数
    }


    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public ParentEntity getChild(int groupPosition, int childPosition) {
        // Returns the whole child entity, whose own children become the third level inside the
        // nested list.
        return mParents.get(groupPosition).getParentChildrenBeans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        GroupViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated against the parent without attaching it, and its views are
            // cached in a GroupViewHolder tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group_indicator, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_indicator);
            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
            holder.iconIv = (ImageView) convertView.findViewById(R.id.icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow shows only when the group has at least one child; a null or empty list hides
        // it.
        if (mParents.get(groupPosition).getParentChildrenBeans() != null) {
            if (mParents.get(groupPosition).getParentChildrenBeans().size() > 0) {
                holder.ivIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.ivIndicator.setVisibility(View.GONE);
            }
        } else {
            holder.ivIndicator.setVisibility(View.GONE);
        }
        holder.iconIv.setImageResource(WorkSvg.getSvg(mParents.get(groupPosition).getIcon()));
        holder.tvTitle.setText(mParents.get(groupPosition).getTitle());
        // Registers this row's arrow under its position, then matches it to the current expand
        // state.
        mIndicators.put(groupPosition, holder.ivIndicator);
        setIndicatorState(groupPosition, isExpand);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is not reused: every call builds a new nested list that starts one dp50 row
        // tall.
        final ExpandableListView eListView = getExpandableListView();
        final ArrayList<ParentEntity> childs = new ArrayList<>();
        ParentEntity child = getChild(groupPosition, childPosition);
        childs.add(child);
        // The nested adapter has a single group, the child itself, so its group index is always 0
        // and its child index is the third-level position.
        eListView.setAdapter(new ChildAdapter(mContext, childs));
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                if (mTreeViewClickListener != null) {
                    // Type 2 reports a third-level click, with i1 as its index; returning false
                    // keeps the default click handling.
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, i1, 2);
                }
                return false;
            }
        });
        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int arg0) {
                // The height covers a header row plus one row per third-level entry, so with 3
                // entries the list becomes 4 times dp50.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (child.getParentChildrenBeans().size() + 1)
                                * (int) mContext.getResources().getDimension(R.dimen.dp50));
                eListView.setLayoutParams(params);
            }
        });
        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) mContext.getResources().getDimension(R.dimen.dp50));
                eListView.setLayoutParams(params);

            }
        });
        eListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int i, long id) {
                // Only a child without entries of its own reports type 1, with third index 0;
                // returning false still lets the list expand or collapse it.
                if ((childs.get(i).getParentChildrenBeans() == null || childs.get(i).getParentChildrenBeans().size() <= 0)
                        && mTreeViewClickListener != null) {
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, 0, 1);
                }
                return false;
            }
        });
        return eListView;
    }

    public ExpandableListView getExpandableListView() {
        // Builds a list one dp50 row tall with no dividers and no default group indicator, since
        // the rows carry their own arrow.
        ExpandableListView expandableListView = new ExpandableListView(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) mContext.getResources().getDimension(R.dimen.dp50));
        expandableListView.setLayoutParams(params);
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);
        return expandableListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Top-level child rows are not selectable; the nested list's listeners handle the clicks
        // instead.
        return false;
    }


    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Forwards each expansion to the registered listener, if there is one.
        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    private static class GroupViewHolder {
        TextView tvTitle;
        ImageView ivIndicator, iconIv;
    }

    public interface OnChildTreeViewClickListener {
        /**
         * position and twoPosition come from the outer list, threePosition from the nested list,
         * and type is 1 or 2 as set in getChildView.
         */
        void onClickPosition(int position, int twoPosition, int threePosition, int type);
    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener listener) {
        this.mTreeViewClickListener = listener;
    }

}
