/*
 * Browses external storage one folder at a time and lets the user pick files into the shared
 * PickerManager selection. onCreateView reads the suffix filter and per-file size limit from the
 * arguments, wires the adapter and back button, then requests the storage permission; only a grant
 * calls loadData, which shows the root folder. Each showDir call replaces the rows through
 * setList, and taps reach onFileClick, which opens a folder or toggles the file in
 * PickerManager.files and reports the size change to the OnUpdateDataListener. Subclasses override
 * loadData to fill the list another way.
 */
package com.jaldelia.filepicker;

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

import com.jaldelia.filepicker.adapter.AllFileAdapter;
import com.jaldelia.filepicker.adapter.OnFileItemClickListener;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.filepicker.util.FileUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:全部文件，从存储根目录逐级浏览
 */
public class FileAllFragment extends Fragment {

    private static final long KB = 1024;
    private static final long MB = 1024 * KB;
    private static final long GB = 1024 * MB;

    private RecyclerView mRecyclerView;
    private AllFileAdapter mAllFileAdapter;
    /**
     * Same list the adapter was built with; setList later swaps both to one new list, so click
     * positions index what is on screen.
     */
    private List<FileEntity> mListFiles = new ArrayList<>();
    private TextView mEmptyView;
    protected TextView tv_back;
    protected FileSelectFilter mFilter;
    protected String rootPath;
    /**
     * Folder currently shown; null until the first showDir, so the back button does nothing before
     * permission is granted.
     */
    private String mPath;
    /**
     * Per-file limit from the arguments; stays 0 and null when no arguments or no unit are passed,
     * which disables the size check.
     */
    private int fileSize;
    private String sizeUnit;

    private OnUpdateDataListener mOnUpdateDataListener;

    public void setOnUpdateDataListener(OnUpdateDataListener mOnUpdateDataListener) {
        this.mOnUpdateDataListener = mOnUpdateDataListener;
    }

    public static FileAllFragment newInstance() {
        return new FileAllFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_all, container, false);
        // 参数同 WeiChatFragment："type" 逗号分隔的后缀，"fileSize" + "sizeUnit" 单个文件大小上限
        Bundle bundle = getArguments();
        String type = null;
        if (bundle != null) {
            type = bundle.getString("type", null);
            fileSize = bundle.getInt("fileSize", 0);
            sizeUnit = bundle.getString("sizeUnit", null);
        }
        // A missing type argument becomes a null array, which makes the filter accept every
        // non-hidden file.
        mFilter = new FileSelectFilter(type == null ? null : type.split(","));
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        mRecyclerView = view.findViewById(R.id.rl_all_file);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmptyView = view.findViewById(R.id.empty_view);
        tv_back = view.findViewById(R.id.tv_back);
        mAllFileAdapter = new AllFileAdapter(getContext(), mListFiles, mFilter);
        mRecyclerView.setAdapter(mAllFileAdapter);
        mAllFileAdapter.setOnItemClickListener(new OnFileItemClickListener() {
            @Override
            public void click(int position, String fileName) {
                onFileClick(position);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根目录以上不再返回
                if (mPath != null && !mPath.equals(rootPath)) {
                    showDir(new File(mPath).getParent());
                }
            }
        });

        // The callback can run later than this method; loadData relies on mFilter and rootPath,
        // which are already set above.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        loadData();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(getContext(), "读写sdk权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                }).start();
        return view;
    }

    protected void loadData() {
        showDir(rootPath);
    }

    /**
     * 文件夹在前，同类按名称排序
     */
    private void showDir(String path) {
        // Recorded before listing so the back button can step up from here even when the folder
        // turns out empty or unreadable.
        mPath = path;
        List<FileEntity> list = FileUtils.getFileListByDirPath(path, mFilter);
        // Folders sort ahead of files, then names compare case-insensitively; e.g. file b.txt,
        // folder Zeta and file A.pdf end up as Zeta, A.pdf, b.txt.
        Collections.sort(list, new Comparator<FileEntity>() {
            @Override
            public int compare(FileEntity a, FileEntity b) {
                boolean dirA = a.getFile().isDirectory();
                boolean dirB = b.getFile().isDirectory();
                if (dirA != dirB) {
                    return dirA ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        setList(list);
        mRecyclerView.scrollToPosition(0);
    }

    protected void setList(List<FileEntity> list) {
        mListFiles = list;
        mAllFileAdapter.updateListData(list);
        mAllFileAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 文件夹进入；文件再点一次取消选择，超过大小或个数上限时提示
     */
    private void onFileClick(int position) {
        FileEntity fileEntity = mListFiles.get(position);
        if (fileEntity.getFile().isDirectory()) {
            showDir(fileEntity.getPath());
            return;
        }
        PickerManager picker = PickerManager.getInstance();
        // Read from disk at click time; deselecting reports the negative of the value read then.
        long length = fileEntity.getFile().length();
        // Membership is by path through FileEntity.equals, so an entity rebuilt for the same file
        // still counts as selected; checking this first means a selected file can be removed
        // whatever the limits say.
        if (picker.files.contains(fileEntity)) {
            picker.files.remove(fileEntity);
            fileEntity.setSelected(false);
            notifyUpdate(-length);
        } else if (isOverSize(length)) {
            Toast.makeText(getContext(), "文件最多选择" + fileSize + sizeUnit, Toast.LENGTH_SHORT).show();
        } else if (picker.files.size() >= picker.maxCount) {
            Toast.makeText(getContext(), "最多选择" + picker.maxCount + "个文件", Toast.LENGTH_SHORT).show();
        } else {
            picker.files.add(fileEntity);
            fileEntity.setSelected(true);
            notifyUpdate(length);
        }
        mAllFileAdapter.notifyDataSetChanged();
    }

    private boolean isOverSize(long length) {
        // Unknown or null units give 0, which disables the limit; e.g. fileSize 10 with MB allows
        // up to 10,485,760 bytes and rejects one byte more.
        long unit = "GB".equals(sizeUnit) ? GB : "MB".equals(sizeUnit) ? MB : "KB".equals(sizeUnit) ? KB : 0;
        return unit > 0 && length > fileSize * unit;
    }

    private void notifyUpdate(long size) {
        if (mOnUpdateDataListener != null) {
            mOnUpdateDataListener.update(size);
        }
    }
}
