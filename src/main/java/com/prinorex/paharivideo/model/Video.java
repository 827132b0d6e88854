package com.prinorex.paharivideo.model;

import java.io.Serializable;

/**
 * One video of a feed, with fields named as the server's JSON keys. Serializable, so that it can
 * travel in an Intent.
 */
public class Video implements Serializable {
    /**
     * Ids are strings as the server sends them, passed on unchanged to insertUserVideo and
     * setFavouriteVideo.
     */
    private String id;
    private String title;
    private String category_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory_id() {
        return category_id;
    }
}
