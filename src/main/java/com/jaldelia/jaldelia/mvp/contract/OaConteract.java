/*
 * MVP contract for the OA module: the model offers request, clearQuest and refreshQuest as
 * Observables of BaseEntity, and the view is handed each result through refreshView.
 */
package com.jaldelia.jaldelia.mvp.contract;

import com.jaldelia.mvp.model.IModel;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.IView;

import io.reactivex.Observable;

import java.util.Map;

public interface OaConteract {

    interface IOaModel extends IModel {
        Observable<BaseEntity> request(Map<String, Object> objectMap);
        Observable<BaseEntity> clearQuest();
        Observable<BaseEntity> refreshQuest();
    }

    interface IOaView extends IView {
        void refreshView(BaseEntity baseEntity);
    }

}
