/*
 * Plain mutable record of one video item. It holds the video's name, URL, file id, size and
 * dimensions, the matching thumbnail name, id, URL and dimensions, plus uuid, webDate, id, thUid
 * and ectype fields. A no-argument constructor supports filling by setters, and an eleven-argument
 * constructor fills only the video and thumbnail fields. No field is derived from another, so
 * sizes and dimensions stay 0 until set.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

public class VideoBean {

    /**
     * 原始的 视频名称
     */
    private String videoName;
    /**
     * 视频截图的名称
     */
    private String thumbName;
    /**
     * 后台服务器返回视频地址
     */
    private String videoUrl;
    /**
     * 视频文件大小
     */
    private long videoSize;
    /**
     * 视频宽度
     */
    private int videoWidth;
    /**
     * 视频高度
     */
    private int videoHeight;
    /**
     * 后台服务提供的视频 Fid
     */
    private String videoFid;
    /**
     * 后台服务器提供的视频 - 截图Fid
     */
    private String videoThumbFId;

    /**
     * 后台服务器提供的视频截图 - 地址
     */
    private String videoThumbUrl;
    /**
     * 视频截图宽度
     */
    private int videoThumbWidth;
    /**
     * 视频截图高度
     */
    private int videoThumbHeight;
    /**
     * This field and webDate, id, thUid and ectype are never touched by either constructor, so
     * after construction they read null, 0 or false until set.
     */
    private String uuid;
    private String webDate;
    private int id;
    private String thUid;

    /**
     * Starts false; only setEctype changes it.
     */
    private boolean ectype;

    public boolean isEctype() {
        return ectype;
    }

    public void setEctype(boolean ectype) {
        this.ectype = ectype;
    }

    public String getWebDate() {
        return webDate;
    }

    public void setWebDate(String webDate) {
        this.webDate = webDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThUid() {
        return thUid;
    }

    public void setThUid(String thUid) {
        this.thUid = thUid;
    }

    /**
     * Leaves every field at its Java default: null for the Strings, 0 for the ints and the long,
     * and false for ectype.
     */
    public VideoBean() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    /**
     * Not checked here: zero or negative widths and heights are stored as given.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Parameter order differs from field order: size comes second, name sixth and thumbName last.
     * For example, new VideoBean(url, 1024L, fid, 640, 480, name, tFid, tUrl, 160, 120, tName)
     * gives getVideoWidth() 640, getVideoHeight() 480 and getVideoThumbWidth() 160. Because the
     * widths, heights and most Strings are adjacent arguments of the same type, swapping them
     * compiles and stores the wrong values silently.
     */
    public VideoBean(String videoUrl, long videoSize, String videoFid, int videoWidth, int videoHeight, String videoName, String videoThumbFId, String videoThumbUrl, int videoThumbWidth, int videoThumbHeight, String thumbName) {
        this.videoUrl = videoUrl;
        this.videoSize = videoSize;
        this.videoFid = videoFid;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoName = videoName;
        this.videoThumbFId = videoThumbFId;
        this.videoThumbUrl = videoThumbUrl;
        this.videoThumbWidth = videoThumbWidth;
        this.videoThumbHeight = videoThumbHeight;
        this.thumbName = thumbName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoFid() {
        return videoFid;
    }

    public void setVideoFid(String videoFid) {
        this.videoFid = videoFid;
    }

    public String getVideoThumbFId() {
        return videoThumbFId;
    }

    public void setVideoThumbFId(String videoThumbFId) {
        this.videoThumbFId = videoThumbFId;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public int getVideoThumbWidth() {
        return videoThumbWidth;
    }

    public void setVideoThumbWidth(int videoThumbWidth) {
        this.videoThumbWidth = videoThumbWidth;
    }

    public int getVideoThumbHeight() {
        return videoThumbHeight;
    }

    public void setVideoThumbHeight(int videoThumbHeight) {
        this.videoThumbHeight = videoThumbHeight;
    }
}
