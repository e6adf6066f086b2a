/*
 * MVP contract for the work module, with the same model shape as WebContract: request, clearQuest
 * and refreshQuest return BaseEntity, requestFile takes a ProgressListener and yields
 * UpLoadFileEntity, and updateFile yields FileEntity. The view gets each result in refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.jaldelia.entity.mine.FileEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface WorkConterct {

    interface IWorkModel extends IModel {
        Observable<BaseEntity> clearQuest();

        Observable<BaseEntity> refreshQuest();

        Observable<BaseEntity> request(Map<String, Object> objectMap);

        /**
         * The listener gets upload progress as bytes written, total length and the upload's uuid,
         * the arguments CountingRequestBody passes.
         */
        Observable<UpLoadFileEntity> requestFile(Map<String, Object> objectMap, ProgressListener progressListener);

        Observable<FileEntity> updateFile(Map<String, Object> objectMap);
    }

    interface IWorkView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
