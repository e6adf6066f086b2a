/*
 * MVP contract named Preson: the model exposes a parameter-map request plus clearQuest and
 * refreshQuest, each returning an Observable of BaseEntity, and the view gets results through
 * refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface PresonContract {

    interface IPresonModel extends IModel {
        Observable<BaseEntity> request(Map<String, Object> objectMap);
        Observable<BaseEntity> clearQuest();
        Observable<BaseEntity> refreshQuest();
    }

    interface IPresonView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
