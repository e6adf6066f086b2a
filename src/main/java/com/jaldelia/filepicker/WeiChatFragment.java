/*
 * Shows the files in one of three fixed external-storage folders, picked from a spinner, and lets
 * the user browse into subfolders and select files. onCreateView builds the folder list and reads
 * the type, size and unit limits from the arguments. Once storage permission is granted, getData
 * loads the first folder through getFileList, which filters, stamps and sorts the entries newest
 * first. Clicks either descend into a directory or toggle the file in the shared
 * PickerManager.files list, checking the size and count limits and reporting signed byte changes
 * to mOnUpdateDataListener. mPath, mListFiles and mFilter are shared by all of these paths.
 */
package com.jaldelia.filepicker;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.jaldelia.filepicker.adapter.AllFileAdapter;
import com.jaldelia.filepicker.adapter.OnFileItemClickListener;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.filepicker.util.FileUtils;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.fileshow.sprinner.OnSpinnerItemSelectedListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:微信、钉钉、QQ 接收的文件
 */
public class WeiChatFragment extends Fragment {


    private final static String mformatType = "yyyy/MM/dd HH:mm:ss";
    private RecyclerView mRecyclerView;

    private AllFileAdapter mAllFileAdapter;

    /**
     * Replaced on every folder load, and handed to the adapter through updateListData so that
     * click positions index the same list the adapter shows.
     */
    private List<FileEntity> mListFiles = new ArrayList<>();

    private static final int KB = 1024;
    private static final int MB = 1024 * KB;
    private static final int GB = 1024 * MB;

    private TextView mEmptyView;
    /**
     * The folder now on screen, set by getData, by entering a folder and by the back button.
     */
    private String mPath;

    private FileSelectFilter mFilter;

    /**
     * The external-storage root, where the back button stops climbing.
     */
    private String rootPath;
    private NiceSpinner choiceSp;
    private TextView tv_back;

    private OnUpdateDataListener mOnUpdateDataListener;

    /**
     * The listener receives the byte length of a file when it is added and the negative length
     * when it is removed, so it can keep a running total.
     */
    public void setOnUpdateDataListener(OnUpdateDataListener mOnUpdateDataListener) {
        this.mOnUpdateDataListener = mOnUpdateDataListener;
    }

    private String[] mFileTypes = new String[]{};

    // 需要筛选的文件类型
    private String type;
    private int fileSize;
    private String sizeUnit;
    /**
     * Index order must match the spinner labels, because the selected spinner position is used
     * directly as an index here.
     */
    private List<String> filePath =  new ArrayList<>();

    /**
     * Sets no arguments, yet onCreateView reads getArguments() without a null check, so the caller
     * must attach a Bundle before the view is created.
     */
    public static WeiChatFragment newInstance(){
        WeiChatFragment fragment = new WeiChatFragment();
        return fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wei_chat, null);
        Bundle bundle = getArguments();
        filePath = new ArrayList<>();
        // From API 30 on, the first folder is a fixed /sdcard path; older releases read a folder
        // under another app's Android/data directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            filePath.add("/sdcard/Download/WeiXin");
        }else {
            filePath.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.tencent.mm/MicroMsg/Download");
        }
        filePath.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DingTalk");
        filePath.add(Environment.getExternalStorageDirectory().getAbsolutePath() +"/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv");
        // type is a comma-separated list, for example "pdf,doc", which becomes {"pdf","doc"};
        // fileSize only takes effect with sizeUnit "MB" or "KB".
        type = bundle.getString("type", null);
        fileSize = bundle.getInt("fileSize", 0);
        sizeUnit = bundle.getString("sizeUnit",null);
        if (type !=null){
            String[] s = type.split(",");
            mFileTypes = new String[s.length];
            for (int i = 0; i < s.length; i++) {
                mFileTypes[i] = s[i];
            }
        }
        initView(view);
        initData();
        return view;
    }

    private void initView(View view){
        // 获得控件id
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_all_file);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mEmptyView = (TextView) view.findViewById(R.id.empty_view);
        choiceSp = (NiceSpinner) view.findViewById(R.id.choice_sp);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        List<String> dataSet = new ArrayList< >();
        // The label order is the same as the order paths were added to filePath, so position 0
        // loads the first folder, and so on.
        LinkedList<String> fileName = new LinkedList<>(Arrays.asList( "微信", "钉钉", "QQ"));
        choiceSp.attachDataSource(fileName);
        choiceSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                getData(position);
            }
        });
        mAllFileAdapter = new AllFileAdapter(getContext(), mListFiles,mFilter);
        mRecyclerView.setAdapter(mAllFileAdapter);

        mAllFileAdapter.setOnItemClickListener(new OnFileItemClickListener() {
            @Override
            public void click(int position, String fileName) {
                // The clicked name overwrites the entry's name before it is used or stored in the
                // shared selection.
                FileEntity fileEntity = mListFiles.get(position);
                fileEntity.setName(fileName);
                if (fileEntity.getFile().isDirectory()) {
                    getIntoChildFolder(position);
                }else{
                    //文件时
                    File file = fileEntity.getFile();
                    ArrayList<FileEntity> files = PickerManager.getInstance().files;
                    // Clicking an entry that is already picked removes it, so a second click
                    // undoes the first.
                    if (files.contains(fileEntity)){
                        files.remove(fileEntity);
                        if (mOnUpdateDataListener != null) {
                            mOnUpdateDataListener.update(-file.length());
                        }
                        fileEntity.setSelected(!fileEntity.isSelected());
                        mAllFileAdapter.notifyDataSetChanged();
                    } else {
                        // With a unit other than "MB" or "KB", neither branch below runs and the
                        // click neither adds the file nor shows a message.
                        if (sizeUnit != null){
                            if (sizeUnit.equals("MB")){
                                // Compared in bytes: with fileSize 5, a 5.9 MB file is rejected,
                                // while a file of exactly 5 MB is accepted.
                                if ((long) fileSize * MB < file.length()){
                                    Toast.makeText(getContext(), "文件最多选择" + fileSize+ sizeUnit, Toast.LENGTH_SHORT).show();
                                } else {
                                    // 需要判断文件选择的个数是否大于限定个数
                                    if (PickerManager.getInstance().files.size() < PickerManager.getInstance().maxCount) {
                                        files.add(fileEntity);
                                        if (mOnUpdateDataListener != null) {
                                            mOnUpdateDataListener.update(file.length());
                                        }
                                        fileEntity.setSelected(!fileEntity.isSelected());
                                        mAllFileAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.file_select_max, PickerManager.getInstance().maxCount), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }else if (sizeUnit.equals("KB")){
                                // For example, fileSize 200 with "KB" allows files up to 204800
                                // bytes.
                                if ((long) fileSize * KB < file.length()){
                                    Toast.makeText(getContext(), "文件最多选择" + fileSize+ sizeUnit, Toast.LENGTH_SHORT).show();
                                } else {
                                    // 需要判断文件选择的个数是否大于限定个数
                                    if (PickerManager.getInstance().files.size() < PickerManager.getInstance().maxCount) {
                                        files.add(fileEntity);
                                        if (mOnUpdateDataListener != null) {
                                            mOnUpdateDataListener.update(file.length());
                                        }
                                        fileEntity.setSelected(!fileEntity.isSelected());
                                        mAllFileAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.file_select_max, PickerManager.getInstance().maxCount), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }else {
                            // 需要判断文件选择的个数是否大于限定个数
                            if (PickerManager.getInstance().files.size() < PickerManager.getInstance().maxCount) {
                                files.add(fileEntity);
                                if (mOnUpdateDataListener != null) {
                                    mOnUpdateDataListener.update(file.length());
                                }
                                fileEntity.setSelected(!fileEntity.isSelected());
                                mAllFileAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.file_select_max, PickerManager.getInstance().maxCount), Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back climbs one level at a time but stops at rootPath, not at the app folder it
                // started in: from .../DingTalk/x it goes to .../DingTalk, then to the storage
                // root, then does nothing more.
                File file = new File(mPath);
                String parent = file.getParent();
                if (parent == null) {
                    return;
                }
                if (mPath.equals(rootPath)) {
                    return;
                }
                mPath = parent;
                mListFiles = getFileList(mPath);
                LogUtils.json(mListFiles);
                mAllFileAdapter.updateListData(mListFiles);
                mAllFileAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * STORAGE group; when granted, the first folder is loaded; when denied, a toast is shown and
     * the list stays empty.
     */
    private void initData() {
        // 申请权限
        AndPermission.with(this)
                .runtime()
                //申请权限
                .permission(
                        Permission.Group.STORAGE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getData(0);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(getContext(),"读写sdk权限被拒绝",Toast.LENGTH_LONG).show();
                    }
                }).start();

    }

    /**
     * Resets mPath and rootPath and rebuilds mFilter from mFileTypes, which must happen before
     * getFileList, because that call passes mFilter to FileUtils.
     */
    private void getData(int position) {
        // 首先判断是否存在sd卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 不存在SD卡
            Toast.makeText(getContext(), R.string.not_available, Toast.LENGTH_SHORT).show();

            // The current list is left as it was when storage is not mounted.
            return;
        }

        // 当前目录为所选应用的文件目录，根目录为SD卡根目录
        mPath = filePath.get(position);
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        mFilter = new FileSelectFilter(mFileTypes);

        // 初始化文件列表
        mListFiles = getFileList(mPath);
        LogUtils.json(mListFiles);
        mAllFileAdapter.updateListData(mListFiles);
        mAllFileAdapter.notifyDataSetChanged();

    }


    /**
     * Switches mPath to the clicked directory and scrolls back to the top, since the new list may
     * be shorter than the old scroll position.
     */
    private void getIntoChildFolder(int position) {
        mPath = mListFiles.get(position).getFile().getAbsolutePath();
        mListFiles = getFileList(mPath);

        mAllFileAdapter.updateListData(mListFiles);
        mAllFileAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 获取文件列表，按最后修改时间从新到旧排序
     *
     * @param filePath 文件路径
     */
    private List<FileEntity> getFileList(String filePath) {
        // As a side effect, this also shows the empty view when nothing passes the filter and
        // hides it otherwise.
        List<FileEntity> fileListByDirPath = FileUtils.getFileListByDirPath(filePath, mFilter);
        if (fileListByDirPath.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        // Each entry's modification time is stored first so that the sort below compares stored
        // values.
        for (int i = 0; i < fileListByDirPath.size(); i++) {
            long fileLastModifiedTime = getFileLastModifiedTime(fileListByDirPath.get(i).getFile());
            fileListByDirPath.get(i).setFileData(fileLastModifiedTime);
        }
        for (int i = 0; i < fileListByDirPath.size(); i++) {

        }
        // Bubble sort, newest first: times [1,3,2] become [3,2,1]; the strict < leaves equal times
        // in their original order.
        for (int i = 0; i < fileListByDirPath.size() - 1; i++) {
            for (int j = 0; j < fileListByDirPath.size() - 1; j++) {
                if (fileListByDirPath.get(j).getFileData() < fileListByDirPath.get(j+1).getFileData()){
                    FileEntity c = fileListByDirPath.get(j+1);
                    fileListByDirPath.set(j+1,fileListByDirPath.get(j));
                    fileListByDirPath.set(j,c);
                }
            }
        }
        LogUtils.json(fileListByDirPath);
        return fileListByDirPath;
    }



    /**
     * 获取文件最后修改日期
     */
    public static long getFileLastModifiedTime(File f) {
        Calendar ca = Calendar.getInstance();
        long fileDate = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(mformatType);
        ca.setTimeInMillis(fileDate);
        Date dates = ca.getTime();
        return dates.getTime();
    }

}
