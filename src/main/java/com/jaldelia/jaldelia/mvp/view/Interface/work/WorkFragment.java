/*
 * Drives the work tab: an image banner, a grid of business apps, and a switcher for the company
 * (tenant) the user is signed into. initData asks the presenter for the app list and the tenant
 * list, and every answer comes back through refreshView, which branches on the entity's type.
 * Switching company goes through requestChangeLgTenant, whose ChaneLgTenantEntity answer rewrites
 * the stored session values and reloads the screen; a second path chains MbEntity, LoginEntity and
 * TokenEntity answers. Long-pressing an app offers a pinned or a dynamic launcher shortcut to
 * WorkDetailsActivity. The stored "con_id" and "companyName" values mark the current tenant for
 * every branch.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.work.BusinessGridAdapter;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.login.ChaneLgTenantEntity;
import com.jaldelia.jaldelia.entity.login.LoginEntity;
import com.jaldelia.jaldelia.entity.login.MbEntity;
import com.jaldelia.jaldelia.entity.login.TenantListEntity;
import com.jaldelia.jaldelia.entity.login.TokenEntity;
import com.jaldelia.jaldelia.entity.work.BusinessModeEntity;
import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.di.DaggerWorkComponent;
import com.jaldelia.jaldelia.mvp.di.WorkModels;
import com.jaldelia.jaldelia.mvp.presenter.WorkPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MyWebSocketClientService;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.BCrypt;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * View side of the work screen; the presenter p answers each request by calling refreshView or
 * outLogin on this fragment.
 */
public class WorkFragment extends BaseFragment<WorkPresenter> implements WorkConterct.IWorkView {
    private RelativeLayout commonToolbar,commonToolbarBack;
    private TextView toolbarTitle;
    private Banner workBanner;
    private ArrayList<String> list_path;
    private ArrayList<String> list_title;
    private LinearLayout changeCom;
    private RecyclerView workAppList;
    private TextView comName;
    private BusinessGridAdapter adapter;
    /**
     * Load guard for onCreateAnimation: true after an enter animation has triggered initData,
     * reset to false on any other animation so the next enter reloads.
     */
    private boolean isGetData = false;
    private PopupWindow popupwindow;
    private View customView;
    private LinearLayout comLl;
    private RelativeLayout comItemLl;
    private ImageView comIv;
    private TextView comTv;
    private TenantListEntity tenantListEntity;
    private ImageView checkCom;
    /**
     * IV for the AES/CBC cipher used both to decrypt and to re-encrypt in decryptBase64AES; its 16
     * characters give the 16-byte IV that AES-CBC requires.
     */
    private String AES_IV_STRING = "Lh20180109rimNTu";
    private String cipherModeEn = "AES/CBC/PKCS7Padding";
    /**
     * R value from the last MbEntity answer; the LoginEntity branch passes it to requesttoken, so
     * the MbEntity answer has to arrive first.
     */
    private String rKey;
    private static final int REQUEST_PERMISSION = 1001;
    /**
     * Company name that the LoginEntity branch looks for among the returned tenants before it asks
     * for a token.
     */
    private String tenantName="";
    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static WorkFragment newInstance(){
        WorkFragment fragment = new WorkFragment();
        return fragment;
    }
    @Override
    public int bindLayout() {
        return R.layout.fragment_work;
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter && !isGetData){
            isGetData = true;
            initData();
        }else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void initView() {
        // Fills the banner source lists; only list_path is handed to the banner.
        list_path = new ArrayList<>();
        list_title = new ArrayList<>();
        // Each banner entry is HttpImpl.FileUrl plus a fixed file token, loaded later through the
        // image loader.
        list_path.add(HttpImpl.FileUrl + "eyJjb250ZW50VHlwZSI6ImltYWdlL3BuZyIsImZpZCI6Imh0dHA6Ly9sb2NhbGhvc3Q6OTAwMC8zLDhiNjcxMTUzYTUwZiIsImZpbGVJZCI6MTk1NzR9");
        list_path.add(HttpImpl.FileUrl + "eyJjb250ZW50VHlwZSI6ImltYWdlL3BuZyIsImZpZCI6Imh0dHA6Ly9sb2NhbGhvc3Q6OTAwMC8zLDhiNjcxMTUzYTUwZiIsImZpbGVJZCI6MTk1NzR9");

        list_title.add("热爱劳动");
        list_title.add("不搞对象");
        commonToolbar = (RelativeLayout) f(R.id.common_toolbar);
        commonToolbarBack = (RelativeLayout) f(R.id.common_toolbar_back);
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        workBanner = (Banner) f(R.id.work_banner);
        workBanner.setImages(list_path);
        // Each banner page stays 3000 ms before the banner moves on.
        workBanner.setDelayTime(3000);
        for (int i = 0; i < list_path.size(); i++) {
            // The banner passes each list_path entry as an Object; its string form is the URL
            // handed to GlideUtils.
            workBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object o, ImageView imageView) {
                    //加载图片
                    GlideUtils.loadImg(o+"",imageView);
                }
            });
        }
        // start comes after setImages and setImageLoader, so the banner has its pages and a loader
        // when it begins.
        workBanner.start();
        changeCom = (LinearLayout) f(R.id.change_com);
        changeCom.setVisibility(View.VISIBLE);
        comName = (TextView) f(R.id.com_name);
        // Toggles the company dropdown under the title with a -100 vertical offset. The popup
        // stays null until the tenant list answer reaches initmPopupWindowView, so taps before
        // then do nothing.
        changeCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    if (popupwindow != null){
                        popupwindow.showAsDropDown(toolbarTitle,0,-100,Gravity.TOP);
                    }
                }
            }
        });
        workAppList = (RecyclerView) f(R.id.work_app_list);
        workAppList.setHasFixedSize(true);
        workAppList.setNestedScrollingEnabled(false);
        WidgetUtils.initRecyclerView(workAppList, 0, R.color.grey_dde1e7);

    }
    /**
     * Builds a new company dropdown from tenantListEntity and replaces the previous popupwindow
     * reference. Each row shows the company name and a fixed logo. A check mark appears when the
     * row's tenantId equals the stored "con_id". With no tenant data the popup is created empty.
     */
    public void initmPopupWindowView() {
        // 获取自定义布局文件com_pop的视图
        customView = getLayoutInflater().inflate(R.layout.com_pop, null, false);
         comLl = customView.findViewById(R.id.com_ll);
        // 创建PopupWindow实例,宽度铺满,高度自适应
         popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         popupwindow.setOutsideTouchable(true);
         comLl.removeAllViews();
         if (tenantListEntity != null && tenantListEntity.getData() != null) {
            for (int i = 0; i < tenantListEntity.getData().size(); i++) {
              View  view = LayoutInflater.from(getActivity()).inflate(R.layout.com_pop_item,null);
                // These row views are fields and are overwritten on every pass, so after the loop
                // they point at the last row; each listener below uses its own dataBean instead.
                comItemLl = view.findViewById(R.id.com_item_ll);
                comIv = view.findViewById(R.id.com_iv);
                comTv = view.findViewById(R.id.com_tv);
                checkCom =  view.findViewById(R.id.check_com);
                comTv.setText(tenantListEntity.getData().get(i).getCompanyName());
                GlideUtils.loadMatchImg(R.drawable.jaldelia1,comIv);
                comLl.addView(view);
                // Example: stored con_id 7 with tenants 5, 7, 9 shows the check only on the second
                // row.
                if (SpUtils.readIntData("con_id") == (tenantListEntity.getData().get(i).getTenantId())){
                    checkCom.setVisibility(View.VISIBLE);
                }else {
                    checkCom.setVisibility(View.GONE);
                }
             // Captured per row, so a tap switches to that row's tenant and not to the last one
             // built.
             TenantListEntity.DataBean dataBean = tenantListEntity.getData().get(i);
                comItemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the current tenant does nothing; any other tenant shows the
                        // loading dialog and asks the presenter to switch, which is answered by
                        // the ChaneLgTenantEntity branch of refreshView.
                        if (dataBean.getTenantId() != (SpUtils.readIntData("con_id"))){
                            showDialog();
                            p.requestChangeLgTenant(dataBean.getTenantId(),dataBean.getUserId(),dataBean.getCompanyName());
                        }
                    }
                });
            }
        }
 
    }
    @Override
    public void inject() {
        DaggerWorkComponent //如找不到该类,请编译一下项目
                .builder()
                .workModels(new WorkModels(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData() {
        p.requestBusiness();
        comName.setText(SpUtils.readData("companyName"));
        p.requestCom();
        adapter = new BusinessGridAdapter(workAppList);
        adapter.setmAppOnClickListener(new BusinessGridAdapter.WorkOnClickListener() {
            @Override
            public void OnClick(View view, BusinessModeEntity.DataBean.ChildrenBean bean) {
                // Drops a second tap that comes too fast, so one tap opens one details page.
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();

                // Snapshots the tapped item's item_rl view as a PNG and passes the bytes as
                // "photoByte" with the app "id" to WorkDetailsActivity; PNG is lossless, so the
                // quality value 100 has no effect.
                Bitmap bitmap = OaFragment.getBitmapFromView(view.findViewById(R.id.item_rl));
                ByteArrayOutputStream bos=new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG,100,bos);
                bundle.putByteArray("photoByte",bos.toByteArray());
                bundle.putString("id",bean.getId());
                startPage(bundle,WorkDetailsActivity.class);
            }
        });
        // Long-press shows a bottom sheet to add the app as a pinned home-screen shortcut or as a
        // dynamic shortcut. Below Android O it only shows a toast. The shortcut id is the app id,
        // so the same app always maps to the same shortcut.
        adapter.setmAppOnLongClickListener(new BusinessGridAdapter.WorkOnLongClickListener() {
            private TextView addTopIcon,addTopMenu;
            private TextView cancelBtn;
            private ImageView workIconIv;
            private LinearLayout workIconLl;
            @Override
            public void OnLongClick(View view, BusinessModeEntity.DataBean.ChildrenBean bean) {
                final View footView = LayoutInflater .from(getActivity()).inflate(R.layout.add_top_layout,null);
                final PopupWindow addTopPopWindow = new PopupWindow(footView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addTopPopWindow.setFocusable(true);
                addTopPopWindow.setBackgroundDrawable(new BitmapDrawable());
                addTopPopWindow.setOutsideTouchable(true);
                addTopPopWindow.setTouchable(true);
                addTopPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                addTopIcon = footView.findViewById(R.id.add_top_icon);
                addTopMenu = footView.findViewById(R.id.add_top_menu);
                cancelBtn = footView.findViewById(R.id.cancel_btn);
                workIconLl = footView.findViewById(R.id.work_icon_ll);
                workIconIv = footView.findViewById(R.id.work_icon_iv);
                // The icon preview row is hidden; only the add and cancel buttons are used.
                workIconLl.setVisibility(View.GONE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // The shortcut reopens WorkDetailsActivity with the app id. ShortcutInfo needs
                    // an intent that has an action set, hence ACTION_VIEW.
                    Intent intent = new Intent(getActivity(),WorkDetailsActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.setAction(Intent.ACTION_VIEW);
                    //快捷方式的短标签和icon
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getActivity(), bean.getId())
                            .setShortLabel(bean.getName())
                            .setIcon(Icon.createWithBitmap(OaFragment.getBitmapFromView(view.findViewById(R.id.item_rl))))
                            .setIntent(intent)
                            .build();

                    // Asks the launcher to pin the shortcut when pinning is supported, with an
                    // immutable broadcast PendingIntent as the callback. The first tap ever (no
                    // "add_top_icon" value stored) also shows the permission dialog, whatever the
                    // launcher does.
                    addTopIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addTopPopWindow.dismiss();
                            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
                            if (shortcutManager.isRequestPinShortcutSupported()) {
                                Intent pinnedShortcutIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                                PendingIntent pinnedShortcutCallbackIntent =  PendingIntent.getBroadcast(getActivity(), 0, pinnedShortcutIntent, PendingIntent.FLAG_IMMUTABLE);
                                shortcutManager.requestPinShortcut(shortcutInfo, pinnedShortcutCallbackIntent.getIntentSender());
                            }
                            if (SpUtils.readData("add_top_icon").isEmpty()){
                                showPermissionExplanationDialog();
                            }
                        }
                    });

                    // Adds the shortcut to the current dynamic list and replaces the whole list.
                    // Existing lists of 4 or more are refused with the limit toast. Example: 3
                    // existing shortcuts become 4 and are saved. A false result (rate limited)
                    // shows nothing, and any exception is reported with the same limit toast.
                    addTopMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                addTopPopWindow.dismiss();
                                ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);
                                List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
                                if (dynamicShortcuts == null) {
                                    dynamicShortcuts = new ArrayList<>();
                                }
                                if (dynamicShortcuts.size() < 4) {
                                    dynamicShortcuts.add(shortcutInfo);
                                } else {
                                    Toast.makeText(getActivity(), "已达到最大快捷方式数", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try {
                                    if (shortcutManager.setDynamicShortcuts(dynamicShortcuts)) {
                                        Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception ignored){
                                    Toast.makeText(getActivity(), "已达到最大快捷方式数", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    });

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addTopPopWindow.dismiss();
                        }
                    });
                    // The sheet is shown at the bottom of the screen only after all three buttons
                    // are wired.
                    addTopPopWindow.showAtLocation(footView, Gravity.BOTTOM, 0, 0);
                }else {
                    ToastUtils.showMsg("手机系统太低,不支持添加");
                }
            }
        });
        workAppList.setAdapter(adapter);
    }
    /**
     * Stores "add_top_icon" before showing, so this explanation appears only once for as long as
     * that value stays saved. The positive button opens the app's system settings page and the
     * negative button only closes the dialog.
     */
    private void showPermissionExplanationDialog() {
        SpUtils.saveData("add_top_icon","1");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("创建没有成功?");
        builder.setMessage("需要桌面快捷方式权限来添加快捷方式，请在设置中手动开启权限。");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        // Opens the system details page for this app's package, using request code
        // REQUEST_PERMISSION.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivityForResult(intent,REQUEST_PERMISSION);
    }
    /**
     * 处理请求返回的数据
     */
    @Override
    public void refreshView(BaseEntity entity) {
        // Only answers whose msg is "Success" are handled; any other msg is ignored without
        // feedback. The entity's type selects the branch.
        if (entity.msg.equals("Success")){
           if (entity instanceof BusinessModeEntity){
               BusinessModeEntity entity1 = (BusinessModeEntity) entity;
               adapter.refresh(entity1.getData());
           }else if (entity instanceof TenantListEntity){
                // Keeps the tenant list for the dropdown and for showCompanyPicker, and rebuilds
                // the dropdown right away.
                tenantListEntity = (TenantListEntity) entity;
                initmPopupWindowView();
                List<String> list = new ArrayList<>();
               for (int i = 0; i < tenantListEntity.getData().size(); i++) {
                   if (tenantListEntity.getData().get(i).getCompanyName().equals(SpUtils.readData("companyName"))){
                       list.add(0, tenantListEntity.getData().get(i).getCompanyName());
                   }else {
                       list.add(0, tenantListEntity.getData().get(i).getCompanyName());
                   }
               }
           }else if (entity instanceof MbEntity){
               // Keeps R for the later token request, then decrypts and logs in again through
               // decryptBase64AES.
               MbEntity mbEntity = (MbEntity) entity;
               rKey = mbEntity.getData().getR();
               decryptBase64AES(mbEntity);
           }else if (entity instanceof LoginEntity){
               LoginEntity loginEntity = (LoginEntity) entity;
               // Asks for a token for each returned tenant whose company name equals tenantName.
               // Two matching tenants would send two requests, all using the stored rKey and the
               // value 4.
               for (int i = 0; i < loginEntity.getData().getTenants().size(); i++) {
                   if (loginEntity.getData().getTenants().get(i).getCompanyName().equals(tenantName)){
                       p.requesttoken(rKey,
                               loginEntity.getData().getTenants().get(i).getTenantId(), loginEntity.getData().getTenants().get(i).getUserId(), loginEntity.getData().getTenants().get(i).getCompanyName(),4);
                   }
               }

           }else if (entity instanceof TokenEntity){
                // Saves the new session values from the token answer; unlike the
                // ChaneLgTenantEntity branch, it leaves "con_id" unchanged. "user_org" reads the
                // first org, so the answer must carry at least one.
                TokenEntity tokenEntity = (TokenEntity) entity;
                SpUtils.saveData("user_fid",tokenEntity.getData().getPhoto());
                SpUtils.saveData("token_key",tokenEntity.getData().getToken());
                SpUtils.saveData("companyName",tokenEntity.getData().getCompanyName());
                SpUtils.saveData("username",tokenEntity.getData().getUserName());
                SpUtils.saveData("userId",tokenEntity.getData().getUserId());
                SpUtils.saveData("user_nickname",tokenEntity.getData().getNickName());
                SpUtils.saveData("userphone",tokenEntity.getData().getPhone());
                SpUtils.saveData("user_org",tokenEntity.getData().getOrgs().get(0).getOrgName());
               // After saving, it closes the dropdown and reloads the screen for the new session.
               ToastUtils.showMsg("更换公司完成");
               if (popupwindow != null) {
                   popupwindow.dismiss();
               }
               initData();
            }else if (entity instanceof ChaneLgTenantEntity){
               // A successful switch: saves the token, the profile values and the new tenant id as
               // "con_id", which moves the dropdown check mark and the picker order. "user_org"
               // again needs at least one org.
               ChaneLgTenantEntity chaneLgTenantEntity = (ChaneLgTenantEntity) entity;
               SpUtils.saveData("user_fid",chaneLgTenantEntity.getData().getPhoto());
               SpUtils.saveData("token_key",chaneLgTenantEntity.getData().getToken());
               SpUtils.saveData("companyName",chaneLgTenantEntity.getData().getCompanyName());
               SpUtils.saveData("username",chaneLgTenantEntity.getData().getUserName());
               SpUtils.saveData("userId",chaneLgTenantEntity.getData().getUserId());
               SpUtils.saveData("user_nickname",chaneLgTenantEntity.getData().getNickName());
               SpUtils.saveData("userphone",chaneLgTenantEntity.getData().getPhone());
               SpUtils.saveData("user_org",chaneLgTenantEntity.getData().getOrgs().get(0).getOrgName());
               SpUtils.saveData("con_id",chaneLgTenantEntity.getData().getTenantId());//公司ID
               SpUtils.saveData("last_login_num",  chaneLgTenantEntity.getData().getPhone());
               // With no position config the stored position values are untouched and the location
               // client is not restarted. Otherwise the flag ("y" or "n") and the interval (0 when
               // off) are saved before startLocationClient runs.
               if (chaneLgTenantEntity.getData().getPositionConfig() != null) {
                   if (chaneLgTenantEntity.getData().getPositionConfig().isRecordPosition()){
                       SpUtils.saveData("need_position","y");
                       SpUtils.saveData("position_time",chaneLgTenantEntity.getData().getPositionConfig().getIntervalTime());
                       MyWebSocketClientService.startLocationClient();
                   }else {
                       SpUtils.saveData("need_position","n");//是否需要定位
                       SpUtils.saveData("position_time",0);//定位间隔时间
                       MyWebSocketClientService.startLocationClient();
                   }
               }
               // Adds the user to the local store only when no record with this userId exists; an
               // existing record is kept as it is.
               if (CallBackUtils.loadOneUser(chaneLgTenantEntity.getData().getUserId()) == null) {//该联系人数据库中不存在与操作,存入数据库
                   UserInfoBean userInfoBean = new UserInfoBean();
                   userInfoBean.setNickName(chaneLgTenantEntity.getData().getNickName());
                   userInfoBean.setPhoto(chaneLgTenantEntity.getData().getPhoto());
                   userInfoBean.setUserId((chaneLgTenantEntity.getData().getUserId()));
                   userInfoBean.setComId(chaneLgTenantEntity.getData().getTenantId());
                   userInfoBean.setUserName(chaneLgTenantEntity.getData().getUserName());
                   userInfoBean.setCnName(chaneLgTenantEntity.getData().getCnName());
                   userInfoBean.setPost(chaneLgTenantEntity.getData().getPostName());
                   userInfoBean.setEmail(chaneLgTenantEntity.getData().getEmail());
                   List<String> orgList = new ArrayList<>();
                   List<String> roleList = new ArrayList<>();
                   // Each org and role is stored as its own Gson JSON string.
                   for (int i = 0; i < chaneLgTenantEntity.getData().getOrgs().size(); i++) {
                       String json = new Gson().toJson(chaneLgTenantEntity.getData().getOrgs().get(i));
                       orgList.add(json);
                   }
                   for (int i = 0; i < chaneLgTenantEntity.getData().getRoles().size(); i++) {
                       String json = new Gson().toJson(chaneLgTenantEntity.getData().getRoles().get(i));
                       roleList.add(json);
                   }
                   // Renders a 180x180 initial-letter avatar from the nickname, or from cnName
                   // when the nickname is null or empty. The file is named after that same text
                   // inside the app's external pictures folder.
                   if (chaneLgTenantEntity.getData().getNickName() == null || chaneLgTenantEntity.getData().getNickName().equals("")) {
                       File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), chaneLgTenantEntity.getData().getCnName());
                       File initialHead = TextHeadUtils.createView(getContext(), 180, 180,
                               chaneLgTenantEntity.getData().getCnName(), file);
                       userInfoBean.setInitialHead(initialHead.getAbsolutePath());
                   } else {
                       File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), chaneLgTenantEntity.getData().getNickName());
                       File initialHead = TextHeadUtils.createView(getContext(), 180, 180,
                               chaneLgTenantEntity.getData().getNickName(), file);
                       userInfoBean.setInitialHead(initialHead.getAbsolutePath());
                   }
                   userInfoBean.setOrgs(orgList);
                   userInfoBean.setRoles(roleList);
                   CallBackUtils.insertUserInfo(userInfoBean);
               }
               // Runs only after the new token and ids are stored; the socket is set up again and
               // the cached ids are reloaded for the new tenant.
               MyWebSocketClientService.initSocketClient();
               CallBackUtils.reLoadId();
               ToastUtils.showMsg("更换公司完成");
               if (popupwindow != null) {
                   popupwindow.dismiss();
               }
               // Reloads the app grid and the tenant list under the new company.
               initData();
           }
       }
    }
    /**
     * Shows a picker of company names with the current tenant first and preselected. Choosing a
     * different tenant dismisses the picker, shows the loading dialog and asks the presenter to
     * switch; choosing the current one does nothing.
     */
    private void showCompanyPicker() {
        if (tenantListEntity != null){
            List<String> list = new ArrayList<>();
            Log.i("qwer", "showCompanyPicker: " + SpUtils.readIntData("con_id") );
           for (int i = 0; i < tenantListEntity.getData().size(); i++) {
               // Moves the tenant with the stored con_id to index 0, in the shared
               // tenantListEntity list itself. Example: ids 5, 7, 9 with con_id 7 become 7, 5, 9.
               // The break stops the loop after the move, so shifted indexes are never walked
               // again.
               if (tenantListEntity.getData().get(i).getTenantId() == (SpUtils.readIntData("con_id"))){
                   TenantListEntity.DataBean dataBean = tenantListEntity.getData().get(i);
                   tenantListEntity.getData().remove(i);
                   tenantListEntity.getData().add(0,dataBean);
                   break;
               }
           }
           // Names are read after the reorder, so picker index options1 matches the same index in
           // tenantListEntity.
           for (int i = 0; i < tenantListEntity.getData().size(); i++) {
               list.add(tenantListEntity.getData().get(i).getCompanyName());
           }
            pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (tenantListEntity.getData().get(options1).getTenantId() != (SpUtils.readIntData("con_id"))) {
                        pvOptions.dismiss();
                        showDialog();
                        TenantListEntity.DataBean entity = tenantListEntity.getData().get(options1);

                        p.requestChangeLgTenant(entity.getTenantId(),entity.getUserId(),entity.getCompanyName());
                    }
                }
            }).setTitleText(getString(R.string.login_picker_company))
                    .setSelectOptions(0)
                    .setCancelText(getString(R.string.login_pickerview_cancel))
                    .setSubmitText(getString(R.string.login_pickerview_submit))
                    .build();

            pvOptions.setPicker(list);
            pvOptions.show();
        }
    }
    /**
     * AES解密后重新加密并登录
     *
     */
    private  void decryptBase64AES(MbEntity mbEntity) {
        // Decrypts K from Base64 with R as the AES key, using the CBC cipher settings and IV
        // fields. R must therefore be a valid AES key length (16, 24 or 32 bytes).
        byte[] decryptBase64AES = EncryptUtils.decryptBase64AES(mbEntity.getData().getK().getBytes(), mbEntity.getData().getR().getBytes(), cipherModeEn, AES_IV_STRING.getBytes());

        // Uses the decrypted text as the BCrypt salt for hashing a fixed string. It then encrypts
        // the hash with the same key and IV into Base64 and sends it to requestLogin with R, the
        // stored phone, an empty field and the values 1 and 3. The answer returns as a
        // LoginEntity.
        byte[] encryptAES2Base64 = EncryptUtils.encryptAES2Base64(BCrypt.hashpw("123456", new String(decryptBase64AES)).getBytes(), mbEntity.getData().getR().getBytes(), cipherModeEn, AES_IV_STRING.getBytes());
        p.requestLogin(mbEntity.getData().getR(),
                SpUtils.readData("userphone"),
                "",new String(encryptAES2Base64), 1,3);
    }
    /**
     * Built in showCompanyPicker; its own select listener reads this field to dismiss it.
     */
    OptionsPickerView pvOptions = null;

    @Override
    public void outLogin() {
        // The toast is posted to the UI thread because this callback may arrive from a worker
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMsg("您的身份信息已过期，请重新登录");
            }
        });
        // Clears the stored token, closes the host activity and opens the login screen.
        SpUtils.saveData("token_key", null);
        getActivity().finish();
        startPage(LoginActivity.class);
    }
}
