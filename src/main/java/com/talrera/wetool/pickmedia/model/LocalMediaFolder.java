/*
 * Groups media under one bucket id with a display name, a cover path and a date. Media are
 * appended in the order given, and getMedias returns the live list, so callers see it and can
 * change it.
 */
package com.talrera.wetool.pickmedia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of media that share one bucket (a directory, or an album for audio).
 */
public class LocalMediaFolder {
    private String bucketId;
    private String name;
    private String coverPath;
    private long dateAdded;
    /**
     * Created eagerly, so addMedia works on a fresh folder without any setup.
     */
    private List<LocalMedia> medias = new ArrayList<>();

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void addMedia(LocalMedia media) {
        medias.add(media);
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }
}
