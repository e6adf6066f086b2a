/*
 * Screen for creating or editing a group of OA flow entries. The caller passes a tree of
 * categories as JSON under "oaTree" and, when editing, the existing group under "groupItem". The
 * tree is parsed once into oaTreeEntity, the shared state that both check listeners change and the
 * finish handler reads. When editing, children whose id is in the group's flowId are pre-checked,
 * and a category is checked when all its children are. A bottom popup built in initBtnPop shows
 * the categories in one list and an opened category's children in a second list. Finish returns
 * the checked child ids with the name, and delete returns the group id.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.oa.OaGroupRvAdapter;
import com.jaldelia.jaldelia.adapter.oa.OaGroupRvAdapter2;
import com.jaldelia.jaldelia.entity.oa.OAAppEntity;
import com.jaldelia.jaldelia.entity.oa.OaGroupListEntity;
import com.jaldelia.jaldelia.entity.oa.OaTreeEntity;

import java.util.ArrayList;
import java.util.List;

public class OaCreateGroupActivity extends AppCompatActivity {
    private EditText addNameEd;
    private ImageView toolbarBack;
    private RelativeLayout deleteGroup;
    private RelativeLayout checkGroup;
    /**
     * Parsed category tree; the check callbacks write checked flags into it, and the finish
     * handler collects them.
     */
    private OaTreeEntity oaTreeEntity;
    /**
     * Backing list of the second adapter, cleared and refilled with the children of whichever
     * category was last opened.
     */
    List<OAAppEntity> oaAppEntities = new ArrayList<>();
    /**
     * Root view of the selection popup, built in initBtnPop; it is also the anchor view passed
     * when either popup is shown.
     */
    private View inflate;
    /**
     * Selection popup, created at the end of initBtnPop, so it is null until onCreate has called
     * initBtnPop.
     */
    private PopupWindow popupWindow;
    private TextView submitBtn;
    private RecyclerView oaTreeRv;
    private RecyclerView oaTreeRv2;
    private TextView backTv;
    private ImageView backIv;
    private TextView finishChange;
    /**
     * Group being edited; it stays null when creating, which hides the delete row and leaves the
     * dataBean extra out of the result.
     */
    private OaGroupListEntity.DataBean dataBean;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa_create_group);
        ImmersionBar
                .with(this)
                //这里就是导航栏颜色
                .navigationBarColor(R.color.toolbar_bg)
                //这里就是状态栏颜色
                .statusBarColor(R.color.toolbar_bg)
                .flymeOSStatusBarFontColor(R.color.transparent) //修改flyme OS状态栏字体颜色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色
                .autoNavigationBarDarkModeEnable(true, 0.2f) //自动导航栏图标变色
                .init();
        // Precondition: the intent must carry extras, since getString is called on the result
        // directly.
        Bundle extras = getIntent().getExtras();
        String oaTree = extras.getString("oaTree");
        String groupItem = extras.getString("groupItem");
        addNameEd = findViewById(R.id.add_name_ed);
        toolbarTitle = findViewById(R.id.toolbar_title);
        finishChange = findViewById(R.id.finish_change);
        // oaTree is required, because Gson returns null for a null string and getData is then
        // called on oaTreeEntity here and in initBtnPop.
        oaTreeEntity = new Gson().fromJson(oaTree, OaTreeEntity.class);
        if(groupItem!=null){
            dataBean = new Gson().fromJson(groupItem, OaGroupListEntity.DataBean.class);
            List<Integer> flowId = dataBean.getFlowId();
            // Checks each child whose id appears in flowId; with flowId [3,7], children with ids 3
            // and 7 become checked, and every other child keeps the flag it had in the JSON.
            for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                for (int z = 0 ; z < oaTreeEntity.getData().get(i).getChildren().size(); z++) {
                    for (int v = 0; v <flowId.size(); v++) {
                       Log.i("qwer", "onCreate:1: "+ oaTreeEntity.getData().get(i).getChildren().get(z).getFormId()+"2:"+flowId.get(v));
                       if(oaTreeEntity.getData().get(i).getChildren().get(z).getId()==flowId.get(v)){
                           oaTreeEntity.getData().get(i).getChildren().get(z).setCheckEd(true);
                       }
                    }
                }
            }
            // A category with children ends up checked only when every child is, so children
            // [true,false] give false; a category with no children keeps its parsed flag.
            for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                if(oaTreeEntity.getData().get(i).getChildren().size()!=0){
                    boolean isCh = true;
                    for (int z = 0 ; z < oaTreeEntity.getData().get(i).getChildren().size(); z++) {
                        boolean checkEd = oaTreeEntity.getData().get(i).getChildren().get(z).isCheckEd();
                        if(!checkEd){isCh=false;}
                    }
                    oaTreeEntity.getData().get(i).setCheckEd(isCh);
                }
            }
            // The TextWatcher is attached later in initView, so this setText does not toggle
            // finishChange, which is why it is made visible explicitly below.
            addNameEd.setText(dataBean.getName());
            toolbarTitle.setText("修改分组");
            finishChange.setVisibility(View.VISIBLE);
        }else{
            toolbarTitle.setText("添加分组");
        }
        // Order matters: initBtnPop needs oaTreeEntity already parsed, and it creates inflate and
        // popupWindow, which the listeners set up in initView use.
        initBtnPop();
        initView();
    }

    private void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        deleteGroup = findViewById(R.id.delete_group);
        checkGroup = findViewById(R.id.check_group);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OaCreateGroupActivity.this.finish();
            }
        });
        // Only an existing group can be deleted, so the delete row is hidden in create mode.
        if(dataBean==null){
            deleteGroup.setVisibility(View.GONE);
        }
        //完成
        finishChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the ids of all checked children across every category in tree order; the
                // category flags themselves are not sent.
                List<Integer> gType = new ArrayList<>();
                for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                    for (int z = 0; z < oaTreeEntity.getData().get(i).getChildren().size(); z++) {
                        if(oaTreeEntity.getData().get(i).getChildren().get(z).isCheckEd()){
                            gType.add(oaTreeEntity.getData().get(i).getChildren().get(z).getId());
                        }
                    }
                }
                Intent intent = new Intent();
                // The ids travel as a JSON array string, such as [3,7], under flowId, and an empty
                // selection gives [].
                String gTypeJson = new Gson().toJson(gType);
                intent.putExtra("flowId",gTypeJson);
                intent.putExtra("groupName",addNameEd.getText().toString());
                // dataBean is added only in edit mode, so its presence in the result marks an edit
                // rather than a new group.
                if(dataBean!=null){
                    intent.putExtra("dataBean",new Gson().toJson(dataBean));
                }
                // Result code 1014 returns flowId, groupName and, when editing, dataBean to the
                // starting activity.
                setResult(1014,intent);
                finish();
            }
        });
        //删除分组
        deleteGroup.setOnClickListener(new View.OnClickListener() {
            // These listener fields are reassigned each time the confirm popup is built.
            private Button deleteCancel;
            private Button deleteSubmit;

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(v.getContext()).inflate(R.layout.delete_oa_group, null);
                deleteCancel = view.findViewById(R.id.delete_cancel);
                deleteSubmit = view.findViewById(R.id.delete_submit);
                // A new confirm popup is built on each tap, 700 pixels wide and as tall as its
                // content, and is shown centred using inflate as the anchor.
                PopupWindow popupWindow=new PopupWindow(view,700, ViewGroup.LayoutParams.WRAP_CONTENT);//第一个为宽度,第二个为长度
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);

                deleteCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View c) {
                        popupWindow.dismiss();
                    }
                });
                deleteSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // dataBean is non-null here because the delete row is hidden in create
                        // mode; result code 1015 returns only the group id.
                        intent.putExtra("groupId",dataBean.getId());
                        setResult(1015,intent);
                        finish();
                    }
                });
            }
        });
        addNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The finish button shows only while the name is non-empty, and clearing the text
                // hides it again.
                String editable = s.toString();
                if(editable.isEmpty()){
                    finishChange.setVisibility(View.GONE);
                }else{
                    finishChange.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        checkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selection popup, prepared once in initBtnPop, at the bottom of the
                // window.
                popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Builds the selection popup. The first list shows oaTreeEntity's categories and the second
     * shows oaAppEntities, the children of one opened category. The back icon and back text swap
     * together with the lists, so only one list shows at a time.
     */
    public void initBtnPop(){
        inflate = LayoutInflater.from(this).inflate(R.layout.oa_create_group_pop, null);
        submitBtn = inflate.findViewById(R.id.submit_btn);
        oaTreeRv = inflate.findViewById(R.id.oa_tree_rv);
        oaTreeRv2 = inflate.findViewById(R.id.oa_tree_rv2);
        backTv = inflate.findViewById(R.id.back_tv);
        backIv = inflate.findViewById(R.id.back_iv);
        //设置两个RecyclerView的管理器是瀑布流布局
        oaTreeRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        oaTreeRv2.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        //设置两个RecyclerView的适配器
        OaGroupRvAdapter oaGroupRvAdapter = new OaGroupRvAdapter(oaTreeEntity.getData());
        OaGroupRvAdapter2 oaGroupRvAdapter2 = new OaGroupRvAdapter2(oaAppEntities);
        oaTreeRv2.setAdapter(oaGroupRvAdapter2);
        oaTreeRv.setAdapter(oaGroupRvAdapter);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the popup; the choices are already stored in oaTreeEntity and are
                // read when finish is tapped.
                popupWindow.dismiss();
            }
        });
        oaGroupRvAdapter.setItemChckeListener(new OaGroupRvAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(OaTreeEntity.DataBean dataBean, boolean isChecked) {
                // Tapping a category with a null formId sets the flag on every category whose
                // formId is null and on all of their children. Otherwise only categories whose
                // formId equals the tapped one's, and their children, get the new flag.
                if(dataBean.getFormId()==null) {
                    for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                        if (oaTreeEntity.getData().get(i).getFormId() == null) {
                            for (int z = 0; z < oaTreeEntity.getData().get(i).getChildren().size(); z++) {
                                oaTreeEntity.getData().get(i).getChildren().get(z).setCheckEd(isChecked);
                            }
                            oaTreeEntity.getData().get(i).setCheckEd(isChecked);
                        }
                    }
                }else{
                    for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                        if(oaTreeEntity.getData().get(i).getFormId()!=null){
                            if(oaTreeEntity.getData().get(i).getFormId().equals(dataBean.getFormId())){
                                for (int z = 0 ; z < oaTreeEntity.getData().get(i).getChildren().size(); z++) {
                                    oaTreeEntity.getData().get(i).getChildren().get(z).setCheckEd(isChecked);
                                }
                                oaTreeEntity.getData().get(i).setCheckEd(isChecked);
                            }
                        }
                    }
                }
                // Refreshes the category list so the new flags show; the listener returns true in
                // every case.
                oaGroupRvAdapter.notifyDataSetChanged();
                return true;
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back hides the children list and shows the categories again, swapping the
                // back icon for the back text.
                oaTreeRv2.setVisibility(View.GONE);
                oaTreeRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.GONE);
                backTv.setVisibility(View.VISIBLE);
            }
        });
        oaGroupRvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Position indexes the adapter's own data, so the item is the tapped category
                // entry.
                OaTreeEntity.DataBean item = (OaTreeEntity.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.oa_add_group_ll:
                        // Opening a category replaces the contents of oaAppEntities with its
                        // children and shows the second list in place of the first.
                        oaAppEntities.clear();
                        oaAppEntities.addAll(item.getChildren());
                        oaGroupRvAdapter2.notifyDataSetChanged();
                        oaTreeRv.setVisibility(View.GONE);
                        oaTreeRv2.setVisibility(View.VISIBLE);
                        backIv.setVisibility(View.VISIBLE);
                        backTv.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                oaGroupRvAdapter.notifyDataSetChanged();
            }
        });
        oaGroupRvAdapter2.setItemChckeListener(new OaGroupRvAdapter2.ItemChckeListener() {
            @Override
            public boolean OnCheCk(OAAppEntity oaAppEntity,boolean isChecked) {
                // Sets the new flag on each entry in the opened category's list whose formId
                // equals the tapped entity's.
                for (int i = 0; i < oaAppEntities.size(); i++) {
                    if(oaAppEntities.get(i).getFormId().equals(oaAppEntity.getFormId())){
                        oaAppEntities.get(i).setCheckEd(isChecked);
                    }
                }
                // Puts the tapped object into the tree in place of a child whose getFormId() is ==
                // the tapped one's, stopping at the first such child in each category.
                for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                    for (int v = 0; v<oaTreeEntity.getData().get(i).getChildren().size(); v++){
                        if(oaTreeEntity.getData().get(i).getChildren().get(v).getFormId()==oaAppEntity.getFormId()){
                            oaTreeEntity.getData().get(i).getChildren().set(v,oaAppEntity);
                            break;
                        }
                    }
                }
                // Recomputes each category's flag as the AND of its children's flags, so a
                // category turns checked once its last unchecked child is checked.
                for (int i = 0; i < oaTreeEntity.getData().size(); i++) {
                    if(oaTreeEntity.getData().get(i).getChildren().size()!=0){
                        boolean isCh = true;
                        for (int z = 0 ; z < oaTreeEntity.getData().get(i).getChildren().size(); z++) {
                            boolean checkEd = oaTreeEntity.getData().get(i).getChildren().get(z).isCheckEd();
                            if(!checkEd){isCh=false;}
                        }
                        oaTreeEntity.getData().get(i).setCheckEd(isCh);
                    }
                }
                return true;
            }
        });

        // Created last, after the listeners are set; the popup spans the full width at its
        // content's height, and being focusable with a background it also closes on an outside
        // touch.
        popupWindow=new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//第一个为宽度,第二个为长度
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画
    }
}
