/*
 * Plain mutable record of one audio item: uuid, path, name, fid, an int duration and a played
 * flag, all stored and returned unchanged.
 */
package com.jaldelia.jaldelia.entity.messga.msgClass;

public class AudioBean {
    private String uuid;
    private String path;
    private String audioName;
    /**
     * Starts false. Both isPlayed and getPlayed return this same field, and only setPlayed changes
     * it.
     */
    private boolean played;
    private String fid;
    /**
     * An int with no unit fixed here; it is stored and returned exactly as set, and is 0 when
     * unset.
     */
    private int duration;

    public boolean isPlayed() {
        return played;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean getPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
