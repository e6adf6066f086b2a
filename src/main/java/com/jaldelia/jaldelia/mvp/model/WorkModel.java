/*
 * Maps a parameter map to Retrofit Observables, choosing the endpoint from the Integer under
 * "code". The endpoints cover business and menu lookups, tenant and login calls, a change call and
 * token refresh. request keeps a shallow copy of every non-refresh map in requestList so
 * refreshQuest can replay the oldest one, and clearQuest empties that list. requestFile and
 * updateFile build multipart uploads from a file path and are never recorded, so they are not
 * replayed.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.jaldelia.jaldelia.entity.mine.FileEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.CountingRequestBody;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.LoginApi;
import com.jaldelia.jaldelia.net.api.MineApi;
import com.jaldelia.jaldelia.net.api.WorkApi;
import com.jaldelia.mvp.model.BaseModel;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WorkModel extends BaseModel implements WorkConterct.IWorkModel {
    /**
     * Pending request maps, oldest first, each still holding "code"; appended only by request.
     */
    List<Map<String, Object>> requestList = new ArrayList<>();

    @Inject
    public WorkModel() {
    }

    @Override
    public Observable<BaseEntity> request(Map<String, Object> param) {
        // every request except the token refresh (72) is kept so it can be replayed by refreshQuest()
        if ((int) param.get("code") != 72) {
            Map<String, Object> temp = new HashMap<>();
            temp.putAll(param);
            requestList.add(temp);
        }
        // Removing "code" changes the caller's map, so the same map cannot be passed to request
        // again without putting "code" back. Example: {code=6} is recorded, becomes empty, and
        // calls getBusiness().
        int code = (int) param.get("code");
        param.remove("code");
        if (code == 6) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WorkApi.class).getBusiness()
                    .map(new ChangeFuncation<>());
        } else if (code == 14) {
            String keyword = (String) param.get("keyword");
            // "isFilter" must hold a Boolean, since the cast unboxes it, and the app id is read
            // from the lowercase key "appid".
            boolean isfilter = (boolean) param.get("isFilter");
            String appId = (String) param.get("appid");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WorkApi.class).getmenu(appId, isfilter, keyword)
                    .map(new ChangeFuncation<>());
        } else if (code == 27) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(LoginApi.class).getTenantList()
                    .map(new ChangeFuncation<>());
        } else if (code == 1) {
            // Codes 1, 3 and 4 use the SIGNTYPE client, while 25 and 72 use TOKENSIGNTYPE. Each
            // sends a body from createBody, built after "code" was removed.
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).getMb(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 3) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).loginMb(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 4) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).getToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 25) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(LoginApi.class).getChangeLg(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 72) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(body)
                    .map(new ChangeFuncation<>());
        }
        // Unmatched codes return null, with their copy left in requestList.
        return null;
    }

    @Override
    public Observable<UpLoadFileEntity> requestFile(Map<String, Object> param, ProgressListener listener) {
        int code = (int) param.get("code");
        param.remove("code");
        if (code == 15) {
            // "file" must be a path String; the part name is the text after the last "/", so
            // "/sdcard/x.png" gives "x.png".
            String filePath = (String) param.get("file");
            File file = new File(filePath);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Wrapping the file body reports progress to the listener, tagged with "uuid", which
            // is also sent as its own form field.
            CountingRequestBody countingRequestBody = new CountingRequestBody(fileRequestBody, listener, (String) param.get("uuid"));
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("file", filePath.substring(filePath.lastIndexOf("/") + 1), countingRequestBody);
            builder.addFormDataPart("uploadType", String.valueOf(1));
            builder.addFormDataPart("uuid", (String) param.get("uuid"));
            List<MultipartBody.Part> parts = builder.build().parts();
            // Subscribes on the io scheduler and delivers results on the Android main thread.
            return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(ChatApi.class)
                    .requestUploadHead(parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    @Override
    public Observable<FileEntity> updateFile(Map<String, Object> param) {
        int unEntypt = (int) param.get("code");
        param.remove("code");
        // Handles only code 26, without progress counting and without schedulers, so the caller
        // must choose threads; other codes return null.
        if (unEntypt == 26) {
            String filePath = (String) param.get("file");

            File file = new File(filePath);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.addFormDataPart("file", filePath.substring(filePath.lastIndexOf("/") + 1), fileRequestBody);
            builder.addFormDataPart("uploadType", String.valueOf(1));
            builder.addFormDataPart("fileId", "");
            List<MultipartBody.Part> parts = builder.build().parts();
            return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(MineApi.class)
                    .updaFile(parts);
        }
        return null;
    }

    @Override
    public Observable<BaseEntity> refreshQuest() {
        // Passes the stored map itself, so request appends a copy still holding "code" and then
        // strips "code" from the stored one. Example with [A, B]: the list becomes [A, B, A'].
        // Removing the last gives [A, B], and removing index 0 gives [B]; A's Observable is
        // returned. An empty list returns null.
        if (requestList.size() > 0) {
            Observable<BaseEntity> observable = request(requestList.get(0));
            requestList.remove(requestList.size() - 1);
            requestList.remove(0);
            return observable;
        }
        return null;
    }

    @Override
    public Observable<BaseEntity> clearQuest() {
        // Always returns null; later request calls start recording into the emptied list.
        if (requestList != null) {
            requestList.clear();
        }
        return null;
    }
}
