/*
 * Shows a list of groups decoded from a JSON argument, and a tap either opens that group's chat or
 * hands the group id back to the host activity. onCreateView decodes the "json" argument into
 * GroupBean items and binds a GroupAdapter to the RecyclerView. It picks the tap behaviour from
 * the "selectedGroup" argument, which defaults to false. refreshRv can later replace the shown
 * groups from a new JSON string.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.preson.AllGroupEntity;
import com.jaldelia.jaldelia.adapter.preson.GroupAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment {

    private RecyclerView groupRv;
    private List<GroupBean> messageDaoEntities;
    private List<AllGroupEntity.DataBean> groups = new ArrayList<>();
    private GroupAdapter groupAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_group, container, false);
        // getArguments() must return a bundle here or the next line throws; a missing
        // "selectedGroup" key keeps browse mode.
        Bundle arguments = getArguments();
        String json = arguments.getString("json");
        boolean selectGroup = arguments.getBoolean("selectedGroup", false);

        messageDaoEntities = new Gson().fromJson(json, new TypeToken<List<GroupBean>>() {
        }.getType());
        groupRv = inflate.findViewById(R.id.group_rv);
        groupAdapter = new GroupAdapter(messageDaoEntities);
        groupRv.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
        // One span in a vertical staggered grid lays the groups out as a plain single-column list.
        groupRv.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read back from the adapter's data by position and cast to
                // GroupBean.
                GroupBean groupBean = (GroupBean) adapter.getData().get(position);
                // In browse mode the chat is opened as conversation type 1 with existGroup true
                // and an empty avatar.
                if (!selectGroup){
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("targetid", groupBean.getGroupId());
                    intent.putExtra("name", groupBean.getName());
                    intent.putExtra("avatar", "");
                    intent.putExtra("type", 1);
                    intent.putExtra("existGroup", true);
                    startActivity(intent);
                }else {
                    // In selection mode the host gets result code 4451 with "groupId" and is
                    // closed; PersonFragment.onActivityResult matches this code and forwards the
                    // id.
                    Intent intent = new Intent();
                    intent.putExtra("groupId",groupBean.getGroupId());
                    getActivity().setResult(4451,intent);
                    getActivity().finish();
                }

            }
        });

        return inflate;
    }

    /**
     * Decodes msg into a new list, logs each group as JSON, and swaps the adapter's data. The
     * adapter is created here if onCreateView has not built it yet, and the list is then redrawn.
     */
    public void refreshRv(String msg){
        messageDaoEntities = new Gson().fromJson(msg, new TypeToken<List<GroupBean>>() {
        }.getType());
        for (int i=0;i<messageDaoEntities.size();i++){
            LogUtils.json(messageDaoEntities.get(i));
        }
        if (groupAdapter==null){
            groupAdapter = new GroupAdapter(messageDaoEntities);
        }
        groupAdapter.setNewData(messageDaoEntities);
        groupAdapter.notifyDataSetChanged();
    }
}
