/*
 * Approval home screen, as a fragment driven by an MVP presenter (p). Nine entry views each open
 * OaActivity_Details with a list type taken from a parallel array. The templates that can be
 * started are loaded with requestTree and shown in a RecyclerView. A tap on a template opens its
 * web form, and a long press pins it to the launcher. Every presenter reply arrives in refreshView
 * and is dispatched by its entity class to the template list, the post entry's visibility or the
 * badge counts. When opened with fromChat, results from the child screens are passed to the host
 * activity under new codes, and the host then finishes.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.oa.OAModelAdapter;
import com.jaldelia.jaldelia.entity.oa.OAAppEntity;
import com.jaldelia.jaldelia.entity.oa.OAModelEntity;
import com.jaldelia.jaldelia.entity.oa.OaTreeEntity;
import com.jaldelia.jaldelia.entity.oa.ShowPostEntity;
import com.jaldelia.jaldelia.entity.oa.UnReadEntity;
import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.di.DaggerOaComponent;
import com.jaldelia.jaldelia.mvp.di.OaModels;
import com.jaldelia.jaldelia.mvp.presenter.OaPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批页: 各类流程列表的入口(打开 OaActivity_Details)和可发起的审批模板(getOaTree)。
 * 从聊天打开时(fromChat)把选中的表单或流程交回宿主。
 */
public class OaFragment extends BaseFragment<OaPresenter> implements OaConteract.IOaView, View.OnClickListener {
    /**
     * 入口与 OaActivity_Details 的 oaProcessType 一一对应
     */
    private static final int[] ENTRY_IDS = {R.id.oa_pending, R.id.oa_processed, R.id.oa_initiated,
            R.id.oa_copy, R.id.oa_waitsend, R.id.oa_created, R.id.oa_all, R.id.oa_post, R.id.oa_flow};
    /**
     * Parallel to ENTRY_IDS: index i of one pairs with index i of the other, so both arrays need
     * the same length and order; for example oa_waitsend maps to -1 and oa_all to 5.
     */
    private static final int[] ENTRY_TYPES = {1, 2, 3, 4, -1, -2, 5, 8, 20};

    /**
     * pendingTv, copyTv, waitsendTv and postTv are the same views as four of the entries; their
     * text is rewritten with counts in refreshView.
     */
    private TextView toolbarTitle, pendingTv, copyTv, waitsendTv, postTv;
    private ImageView toolbarBack;
    private RecyclerView oaModelRv;
    private OAModelAdapter oaModelAdapter;
    private boolean fromChat;
    /**
     * Read from the arguments and forwarded unchanged to OaActivity_Details as its "type" extra.
     */
    private int type;

    /**
     * Sets no arguments, so fromChat stays false and type stays 0 unless the caller adds arguments
     * itself.
     */
    public static OaFragment newInstance() {
        OaFragment fragment = new OaFragment();
        return fragment;
    }

    /**
     * 宿主显示审批角标: 待处理 + 未读抄送
     */
    public interface OaNum {
        /**
         * Receives the sum of pending and unread copy counts; it is called only when the hosting
         * activity implements this interface.
         */
        void sendOaFlowNum(int oaNum);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_oa;
    }

    @Override
    public void initView() {
        // Without arguments the defaults hold: fromChat false and type 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromChat = bundle.getBoolean("fromChat", false);
            type = bundle.getInt("type", 0);
        }
        toolbarTitle = f(R.id.toolbar_title);
        toolbarTitle.setText(R.string.main_tabbar_oa);
        toolbarBack = f(R.id.toolbar_back);
        // The back arrow finishes the whole host activity, so it is shown only in the chat-picking
        // mode.
        toolbarBack.setVisibility(fromChat ? View.VISIBLE : View.GONE);
        toolbarBack.setOnClickListener(this);
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            View entry = f(ENTRY_IDS[i]);
            // The list type is stored as a boxed Integer tag and unboxed in onClick to build the
            // details intent.
            entry.setTag(ENTRY_TYPES[i]);
            entry.setOnClickListener(this);
        }
        pendingTv = f(R.id.oa_pending);
        copyTv = f(R.id.oa_copy);
        waitsendTv = f(R.id.oa_waitsend);
        postTv = f(R.id.oa_post);
        oaModelRv = f(R.id.oa_model_rv);
        oaModelRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void inject() {
        DaggerOaComponent.builder()
                .oaModels(new OaModels(this)).build().inject(this);
    }

    @Override
    public void initData() {
        oaModelAdapter = new OAModelAdapter(getActivity(), oaModelRv, new ArrayList<>());
        oaModelAdapter.setAppOnClickListener(new OAModelAdapter.AppOnClickListener() {
            @Override
            public void OnClick(View itemView, OAAppEntity item) {
                // Guards against a quick double tap opening the same form twice.
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtras(formBundle(item));
                intent.putExtra("formChat", fromChat);
                // Request code 1006; onActivityResult looks only at the result code, not at this
                // request code.
                startActivityForResult(intent, 1006);
            }
        });
        oaModelAdapter.setmAppOnLongClickListener(new OAModelAdapter.AppOnLongClickListener() {
            @Override
            public void OnLongClick(View itemView, OAAppEntity item) {
                addShortcut(itemView, item);
            }
        });
        oaModelRv.setAdapter(oaModelAdapter);
        // The template tree and post visibility are loaded once here; unread counts are refreshed
        // separately in onResume and onHiddenChanged.
        p.requestTree();
        p.requestShowPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge counts each time the fragment resumes, for example after returning
        // from a details list.
        p.requestUnreadNum();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with show or hide gets no onResume, so the counts are refreshed here
        // when it becomes visible again.
        if (!hidden && p != null) {
            p.requestUnreadNum();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is handled before the double-click guard, so a fast second tap on it
        // still works.
        if (v.getId() == R.id.toolbar_back) {
            getActivity().finish();
            return;
        }
        if (OnClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), OaActivity_Details.class);
        // Only the back button and the nine entries use this listener, so any view reaching this
        // line carries an Integer tag.
        intent.putExtra("oaProcessType", (int) v.getTag());
        intent.putExtra("type", type);
        startActivityForResult(intent, 1006);
    }

    /**
     * 发起审批的表单页
     */
    private Bundle formBundle(OAAppEntity item) {
        Bundle bundle = new Bundle();
        // For a form id of 12, this yields WebUrl + "appOA?&formId=12".
        bundle.putString("url", HttpImpl.WebUrl + "appOA?&formId=" + item.getFormId());
        bundle.putString("title", item.getName());
        bundle.putString("formId", item.getFormId());
        return bundle;
    }

    /**
     * 长按模板: 把发起该审批的表单固定到桌面
     */
    private void addShortcut(View itemView, OAAppEntity item) {
        // The launcher must support pin requests; otherwise the user gets a toast and nothing is
        // pinned.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(getActivity())) {
            ToastUtils.showMsg("手机系统太低,不支持添加");
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Shortcut intents must carry an action, and building the shortcut fails without one.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(formBundle(item));
        // The id is "oa" plus the template id, which gives each template its own shortcut id.
        ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(getActivity(), "oa" + item.getId())
                .setShortLabel(item.getName())
                .setIcon(IconCompat.createWithBitmap(getBitmapFromView(itemView.findViewById(R.id.item_rl))))
                .setIntent(intent)
                .build();
        // With a null callback, the app is not told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(getActivity(), shortcutInfo, null);
    }

    /**
     * 把控件画成图片(桌面快捷方式的图标); 尚未布局的控件先按内容大小测量
     */
    public static Bitmap getBitmapFromView(View view) {
        // A view that has not been laid out reports a width or height of 0; measuring it unbounded
        // and laying it out at that size gives it its content size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap throws for a zero dimension, so each side is at least 1; a view whose
        // content has no size gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 聊天选择审批: 表单返回的 json(1010) 交回为 1030, 列表选中的 saveOa(1557) 交回为 1040
        if (fromChat && data != null && (resultCode == 1010 || resultCode == 1557)) {
            // The chat host receives the child's data unchanged under the new code and is
            // finished, so the user goes straight back to the chat; any other result, or a screen
            // not opened from chat, is ignored.
            getActivity().setResult(resultCode == 1010 ? 1030 : 1040, data);
            getActivity().finish();
        }
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof OaTreeEntity) {
            OaTreeEntity oaTreeEntity = (OaTreeEntity) baseEntity;
            List<OAModelEntity> models = new ArrayList<>();
            if (oaTreeEntity.getData() != null) {
                for (OaTreeEntity.DataBean dataBean : oaTreeEntity.getData()) {
                    // Groups whose children list is null are left out of the template list.
                    if (dataBean.getChildren() != null) {
                        models.add(new OAModelEntity(dataBean.getFormId(), dataBean.getName(), dataBean.getChildren()));
                    }
                }
            }
            // Replaces the whole list each time; a reply with null data empties it.
            oaModelAdapter.refresh(models);
        } else if (baseEntity instanceof ShowPostEntity) {
            // The post entry is visible only while the server reports true.
            postTv.setVisibility(((ShowPostEntity) baseEntity).isData() ? View.VISIBLE : View.GONE);
        } else if (baseEntity instanceof UnReadEntity) {
            UnReadEntity.DataBean data = ((UnReadEntity) baseEntity).getData();
            if (data != null) {
                // For example, 3 pending gives "title(3)" and 0 gives the bare title.
                setNum(pendingTv, getString(R.string.oa_head_pending), data.getUnDisFlowNum());
                setNum(copyTv, "抄送", data.getUnreadCopyNum());
                setNum(waitsendTv, getString(R.string.oa_head_waitsend), data.getDraftNum());
                // For example, 3 pending plus 2 unread copies sends a badge of 5 to the host.
                if (getActivity() instanceof OaNum) {
                    ((OaNum) getActivity()).sendOaFlowNum(data.getUnDisFlowNum() + data.getUnreadCopyNum());
                }
            }
        }
    }

    private void setNum(TextView textView, String title, int num) {
        // A count of zero or below shows the title without a number.
        textView.setText(num > 0 ? title + "(" + num + ")" : title);
    }

    @Override
    public void outLogin() {
        // Only the toast is posted to the UI thread; clearing the token, finishing and starting
        // the login page run on the calling thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMsg("您的身份信息已过期，请重新登录");
            }
        });
        // Clearing the stored token makes the next start require a fresh login.
        SpUtils.saveData("token_key", null);
        getActivity().finish();
        startPage(LoginActivity.class);
    }
}
