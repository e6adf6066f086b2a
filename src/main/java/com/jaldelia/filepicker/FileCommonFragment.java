/*
 * Builds a flat list of recent files instead of folder browsing: loadData walks a fixed set of
 * common folders under the storage root, collects the files passing the shared filter, sorts them
 * newest first and shows at most 100. Clicks and selection are inherited from FileAllFragment, and
 * since the list holds only files the back button is hidden.
 */
package com.jaldelia.filepicker;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldelia.filepicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:最新文件，常用目录下的文件按修改时间从新到旧
 */
public class FileCommonFragment extends FileAllFragment {

    private static final String[] COMMON_DIRS = {"Download", "Documents", "DCIM", "Pictures", "Movies", "Music", "DingTalk"};
    /**
     * collect starts each common folder at depth 0 and descends while depth < 3, so files up to
     * three folder levels below it are gathered.
     */
    private static final int MAX_DEPTH = 3;
    private static final int MAX_COUNT = 100;

    public static FileCommonFragment newInstance() {
        return new FileCommonFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_back.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        List<FileEntity> list = new ArrayList<>();
        for (String dir : COMMON_DIRS) {
            collect(new File(rootPath, dir), 0, list);
        }
        Collections.sort(list, new Comparator<FileEntity>() {
            @Override
            public int compare(FileEntity a, FileEntity b) {
                return Long.compare(b.getFileData(), a.getFileData());
            }
        });
        // The sublist is copied so the shown list is a standalone ArrayList rather than a view
        // over the full list.
        setList(list.size() > MAX_COUNT ? new ArrayList<>(list.subList(0, MAX_COUNT)) : list);
    }

    private void collect(File dir, int depth, List<FileEntity> list) {
        // A common folder that does not exist on this device yields null and is skipped.
        File[] files = dir.listFiles(mFilter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    collect(file, depth + 1, list);
                }
            } else {
                FileEntity entity = new FileEntity(file.getAbsolutePath(), file, false);
                entity.setSelected(PickerManager.getInstance().files.contains(entity));
                list.add(entity);
            }
        }
    }
}
