/*
 * Handles profile requests and file uploads. request records a copy of each map whose code is not
 * 72 in requestList, strips "code", and dispatches to MineApi, PresonApi or ChatApi through
 * HttpFactory. refreshQuest replays the oldest recorded map through request, and clearQuest
 * empties that queue. The two requestFile overloads build multipart uploads of a local file path;
 * neither records anything in the queue.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.CountingRequestBody;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.MineApi;
import com.jaldelia.jaldelia.net.api.PresonApi;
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

public class MineModel extends BaseModel implements MineContract.IMineModel {

    /**
     * A first-in, first-out queue of request maps, each still holding its "code". Because entries
     * are copies, removing "code" from the caller's map does not change them.
     */
    List<Map<String, Object>> requestList = new ArrayList<>();

    @Inject
    public MineModel() {

    }

    @Override
    public Observable<BaseEntity> request(Map<String, Object> map) {
        // The value must be a boxed Integer. A missing key throws NullPointerException on
        // unboxing.
        int code = (int) map.get("code");
        // Code 72 is left out so the refresh call itself is never queued for replay.
        if (code != 72) {
            // This is a shallow copy: only the map is new and its values are shared, so the
            // recorded entry keeps "code" after the remove below.
            Map<String, Object> clone = new HashMap<>();
            clone.putAll(map);
            requestList.add(clone);
        }

        map.remove("code");
        if (code == 100) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).getAllCard(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 101) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).addCard(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 81) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(MineApi.class).getDestList()
                    .map(new ChangeFuncation<>());
        } else if (code == 60) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).getPosition(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 73) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).updateUser(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 47) {
            // Here id must be a boxed Integer and time a boxed Long. Code 77 instead expects id as
            // a String, and an Integer stored under "time" would throw ClassCastException.
            int id = (int) map.get("id");
            Long time = (Long) map.get("time");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getOne(id, time).map(new ChangeFuncation<>());
        } else if (code == 73) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).updateUser(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 74) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).setPwd(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 75) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).getGs(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 76) {
            int id = (int) map.get("id");
            Long time = (Long) map.get("time");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getOne(id, time).map(new ChangeFuncation<>());
        } else if (code == 77) {
            String id = (String) map.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(MineApi.class).requestFileUrl(id)
                    .map(new ChangeFuncation<>());
        } else if (code == 72) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 56) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(MineApi.class).uploadNavi(body)
                    .map(new ChangeFuncation<>());
        }
        // An unmatched code returns null, but its map was already queued above, so a later
        // refreshQuest replays it and gets null again.
        return null;
    }

    /**
     * Only code 15 builds an upload, and other codes return null. The map must hold "file" as a
     * path and "uuid". The uuid is given to CountingRequestBody together with the listener and is
     * also sent as its own form field.
     */
    @Override
    public Observable<UpLoadFileEntity> requestFile(Map<String, Object> map, ProgressListener progressListener) {
        int code = (int) map.get("code");
        map.remove("code");
        if (code == 15) {
            String path = (String) map.get("file");
            File file = new File(path);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            CountingRequestBody body = new CountingRequestBody(fileBody, progressListener, (String) map.get("uuid"));
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            // The part's filename is the text after the last slash. For example, "/sdcard/a/b.jpg"
            // gives "b.jpg". A path with no slash gives index -1 + 1 = 0, so the whole path is
            // used.
            multipartBodyBuilder.addFormDataPart("file", path.substring(path.lastIndexOf("/") + 1), body);
            multipartBodyBuilder.addFormDataPart("uploadType", String.valueOf(1));
            multipartBodyBuilder.addFormDataPart("uuid", (String) map.get("uuid"));

            // Unlike request, this stream is already set to subscribe on the io scheduler and
            // deliver on the Android main thread. It is not mapped through ChangeFuncation.
            return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(ChatApi.class)
                    .requestUploadHead(multipartBodyBuilder.build().parts()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Uploads the "file" path with no progress listener. It reads no code, leaves the map
     * unchanged and queues nothing. Threading is left to the subscriber, and the parts go to
     * MineApi rather than ChatApi.
     */
    @Override
    public Observable<UpLoadFileEntity> requestFile(Map<String, Object> map) {
        String path = (String) map.get("file");
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.addFormDataPart("file", path.substring(path.lastIndexOf("/") + 1), fileBody);
        multipartBodyBuilder.addFormDataPart("uploadType", String.valueOf(1));
        multipartBodyBuilder.addFormDataPart("fileId", "");
        return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(MineApi.class)
                .requestUploadHead(multipartBodyBuilder.build().parts());
    }

    /**
     * Returns null when nothing is queued. The removed entry still carries its "code", so request
     * dispatches it down the same branch as the original call. If that code has no branch, request
     * returns null and the entry is still consumed.
     */
    @Override
    public Observable<BaseEntity> refreshQuest() {
        // request() appends a new copy of the replayed entry, because it is never code 72. That
        // copy is dropped again, so each replay shrinks the list by one.
        if (requestList.size() > 0) {
            Map<String, Object> clone = requestList.remove(0);
            Observable<BaseEntity> request = request(clone);
            // The new copy went to the end; drop it so the replayed entry is not queued again.
            requestList.remove(requestList.size() - 1);
            return request;
        }
        return null;
    }

    /**
     * Discards every queued map and always returns null, so there is no stream to subscribe to.
     */
    @Override
    public Observable<BaseEntity> clearQuest() {
        if (requestList != null) {
            requestList.clear();
        }
        return null;
    }
}
