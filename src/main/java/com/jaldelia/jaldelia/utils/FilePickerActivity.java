/*
 * Hosts three file-list fragments behind a tab bar and three buttons, gives them one shared filter
 * bundle built from the launching intent, and returns result code 2 when the user confirms. The
 * selection itself lives in the PickerManager singleton: onCreate sets its maxCount, the fragments
 * fill its files list, and they report each size change through update, which refreshes the size
 * and count labels. onResume and a back press without confirm both clear that list. Fragments the
 * FragmentManager restores are bound to the fields before the first setFragment call, so they are
 * reused rather than added again.
 */
package com.jaldelia.jaldelia.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.filepicker.FileAllFragment;
import com.jaldelia.filepicker.FileCommonFragment;
import com.jaldelia.filepicker.OnUpdateDataListener;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.WeiChatFragment;
import com.jaldelia.filepicker.util.FileUtils;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.login.TabEntity;

import java.util.ArrayList;

public class FilePickerActivity extends AppCompatActivity implements View.OnClickListener, OnUpdateDataListener {
    private static final int FRAGMENT_COMMON = 1;
    private static final int FRAGMENT_ALL = 2;
    private static final int FRAGMENT_WEICHAT = 3;
    /**
     * Result code sent back on confirm; it is 2, not Activity.RESULT_OK (-1), so the caller has to
     * compare against 2.
     */
    private static final int RESULT_OK_LH = 2;

    private Button btn_common, btn_all, weChat;
    private TextView tv_size, tv_confirm;
    /**
     * Set only by the confirm button; onBackPressed reads it to decide whether to keep the shared
     * selection.
     */
    private boolean isConfirm = false;
    /**
     * Running sum of every size passed to update; it starts at zero for each activity instance and
     * is never reset here.
     */
    private long currentSize;
    /**
     * One instance is given to all three fragments as their arguments, carrying type, sizeUnit and
     * fileSize.
     */
    private Bundle bundle;
    private CommonTabLayout commonTabLayout;
    private ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
    /**
     * Each fragment field stays null until its tab is first shown or the fragment is found among
     * restored ones; setFragment and hideFragment treat null as not yet added.
     */
    private Fragment commonFileFragment;
    private Fragment allFileFragment;
    private Fragment weiChatFragment;
    private FragmentTransaction fragmentTransaction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        Bundle extras = getIntent().getExtras();
        String type = extras.getString("type");
        String sizeUnit = extras.getString("sizeUnit");
        int fileSize = extras.getInt("fileSize");
        int fileNum = extras.getInt("fileNum", 0);
        // A missing or zero fileNum means a limit of 99 selections; fileNum 5 caps it at 5.
        if (fileNum == 0) {
            PickerManager.getInstance().maxCount = 99;
        } else {
            PickerManager.getInstance().maxCount = fileNum;
        }
        bundle = new Bundle();
        bundle = new Bundle();
        if (type != null) {
            switch (type) {
                case "image/*":
                    type = ".jpg,.gif,.png,.jpeg,.bmp";
                    break;
                case "video/*":
                    type = ".3gp,.mp4";
                    break;
                case "audio/*":
                    type = ".m4a,.mp3,.mid,.xmf,.ogg,.wav";
                    break;
                case ".xls,.xlsx":
                    type = ".xls,.xlsx";
                    break;
                case ".doc,.docx":
                    type = ".doc,.docx";
                    break;
                case ".pdf":
                    type = ".pdf";
                    break;
                default:
                    break;
            }
        }
        // The 200 MB default applies only when both are absent; a fileSize given without a unit
        // keeps a null sizeUnit.
        if (sizeUnit == null && fileSize == 0) {
            fileSize = 200;
            sizeUnit = "MB";
        }
        bundle.putString("type", type);
        bundle.putString("sizeUnit", sizeUnit);
        bundle.putInt("fileSize", fileSize);
        LogUtils.json(bundle);
        ImageView img_back = (ImageView) findViewById(R.id.toolbar_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        // initView must run before initEvent because the listeners are set on the views that
        // initView looks up.
        initView();
        initEvent();
        // After recreation the FragmentManager has already re-added the fragments; without binding
        // them to the fields here, setFragment would add a second copy. The update listener is
        // attached again so it points at this activity.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof FileCommonFragment) {
                commonFileFragment = restored;
                ((FileCommonFragment) restored).setOnUpdateDataListener(this);
            } else if (restored instanceof FileAllFragment) {
                allFileFragment = restored;
                ((FileAllFragment) restored).setOnUpdateDataListener(this);
            } else if (restored instanceof WeiChatFragment) {
                weiChatFragment = restored;
                ((WeiChatFragment) restored).setOnUpdateDataListener(this);
            }
        }
        // Always opens on the first fragment, matching setCurrentTab(0) in initView.
        setFragment(FRAGMENT_COMMON);
    }


    private void initEvent() {
        btn_common.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        weChat.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    private void initView() {
        btn_common = (Button) findViewById(R.id.btn_common);
        btn_all = (Button) findViewById(R.id.btn_all);
        weChat = (Button) findViewById(R.id.wechat);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // The initial label shows zero selected out of maxCount, e.g. "(0/99)" when no fileNum was
        // given.
        String str = "(" + 0 + "/" + PickerManager.getInstance().maxCount + ")";
        tv_confirm.setText(getString(R.string.file_select_res, str));
        commonTabLayout = (CommonTabLayout) findViewById(R.id.file_tab);
        customTabEntities.add(new TabEntity("最新文件"));
        customTabEntities.add(new TabEntity("全部文件"));
        customTabEntities.add(new TabEntity("外部文件"));
        commonTabLayout.setTabData(customTabEntities);
        commonTabLayout.setCurrentTab(0);

        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Tab positions are 0-based while the FRAGMENT_ constants start at 1, so position
                // 2 selects FRAGMENT_WEICHAT.
                setFragment(position + 1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }


    /**
     * Builds one transaction that hides every existing fragment and then adds or shows the one for
     * tab; a value outside 1 to 3 leaves all of them hidden.
     */
    private void setFragment(int tab) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        switch (tab) {
            case FRAGMENT_COMMON:
                if (commonFileFragment == null) {
                    commonFileFragment = FileCommonFragment.newInstance();
                    ((FileCommonFragment) commonFileFragment).setOnUpdateDataListener(this);
                    fragmentTransaction.add(R.id.fl_content, commonFileFragment);
                    // Setting arguments after add still works because the transaction only runs
                    // after commit, so the fragment has them before it is attached.
                    commonFileFragment.setArguments(bundle);
                } else {
                    fragmentTransaction.show(commonFileFragment);
                }
                break;
            case FRAGMENT_ALL:

                if (allFileFragment == null) {
                    allFileFragment = FileAllFragment.newInstance();
                    ((FileAllFragment) allFileFragment).setOnUpdateDataListener(this);
                    fragmentTransaction.add(R.id.fl_content, allFileFragment);
                    allFileFragment.setArguments(bundle);
                } else {
                    fragmentTransaction.show(allFileFragment);
                }
                break;
            case FRAGMENT_WEICHAT:
                if (weiChatFragment == null) {
                    weiChatFragment = WeiChatFragment.newInstance();
                    ((WeiChatFragment) weiChatFragment).setOnUpdateDataListener(this);
                    fragmentTransaction.add(R.id.fl_content, weiChatFragment);

                    weiChatFragment.setArguments(bundle);
                } else {
                    fragmentTransaction.show(weiChatFragment);
                }
                break;
        }

        fragmentTransaction.commit();
    }

    /**
     * Hides every fragment that exists, so only the one the caller then adds or shows stays
     * visible in the shared fl_content container.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (commonFileFragment != null) {
            fragmentTransaction.hide(commonFileFragment);
        }
        if (allFileFragment != null) {
            fragmentTransaction.hide(allFileFragment);
        }
        if (weiChatFragment != null) {
            fragmentTransaction.hide(weiChatFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume empties the shared selection list, so returning to this screen starts with
        // nothing selected.
        PickerManager.getInstance().files.clear();
        if (fragmentTransaction != null) {
            if (commonFileFragment != null) {
                fragmentTransaction.remove(commonFileFragment);
            }
            if (allFileFragment != null) {
                fragmentTransaction.remove(allFileFragment);
            }
            if (weiChatFragment != null) {
                fragmentTransaction.remove(weiChatFragment);
            }
        }
    }

    /**
     * The three buttons switch fragments like the tabs do and restyle themselves so the chosen one
     * gets the pressed background and white text; the tab bar's current tab is not changed here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_common) {
            setFragment(FRAGMENT_COMMON);
            btn_common.setBackgroundResource(R.mipmap.no_read_pressed);
            btn_common.setTextColor(ContextCompat.getColor(this, R.color.white));
            btn_all.setBackgroundResource(R.mipmap.already_read);
            btn_all.setTextColor(ContextCompat.getColor(this, R.color.blue));
            weChat.setBackgroundResource(R.mipmap.already_read);
            weChat.setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else if (id == R.id.btn_all) {
            setFragment(FRAGMENT_ALL);
            btn_common.setBackgroundResource(R.mipmap.no_read);
            btn_common.setTextColor(ContextCompat.getColor(this, R.color.blue));
            btn_all.setBackgroundResource(R.mipmap.already_read_pressed);
            btn_all.setTextColor(ContextCompat.getColor(this, R.color.white));
            weChat.setBackgroundResource(R.mipmap.already_read);
            weChat.setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else if (id == R.id.wechat) {
            setFragment(FRAGMENT_WEICHAT);
            weChat.setBackgroundResource(R.mipmap.already_read_pressed);
            weChat.setTextColor(ContextCompat.getColor(this, R.color.white));
            btn_all.setBackgroundResource(R.mipmap.already_read);
            btn_all.setTextColor(ContextCompat.getColor(this, R.color.blue));
            btn_common.setBackgroundResource(R.mipmap.already_read);
            btn_common.setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else if (id == R.id.tv_confirm) {
            // The selection stays in PickerManager for the caller to read; isConfirm marks this
            // exit so the back-press path does not clear it.
            isConfirm = true;
            setResult(RESULT_OK_LH);
            finish();
        }
    }

    @Override
    public void update(long size) {
        // The count comes from the shared files list rather than from calls to this method; three
        // files with no fileNum show "(3/99)".
        currentSize += size;
        tv_size.setText(getString(R.string.already_select, FileUtils.getReadableFileSize(currentSize)));
        String str = "(" + PickerManager.getInstance().files.size() + "/" + PickerManager.getInstance().maxCount + ")";
        tv_confirm.setText(getString(R.string.file_select_res, str));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving without a confirm discards whatever the fragments put into the shared list.
        if (!this.isConfirm) {
            PickerManager.getInstance().files.clear();
        }
    }

}
