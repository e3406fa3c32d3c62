package com.velreren.shortvideo.videocap.entity;

/** A colour filter of the edit page: its id, the name shown, its look-up table file and its cover picture. */
public class FilterModel {
    public static class Cover {
        String uri = "";

        public String getUri() {
            return uri;
        }
    }

    int id;
    String name;
    /** Empty for "no filter". */
    String fileName;
    Cover cover = new Cover();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public Cover getCover() {
        return cover;
    }
}
