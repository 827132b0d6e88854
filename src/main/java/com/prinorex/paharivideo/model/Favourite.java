package com.prinorex.paharivideo.model;

/**
 * setFavouriteVideo's answer: whether the video is now one of the user's favourites.
 */
public class Favourite {
    /**
     * False when the answer lacks the key, as Gson leaves a missing boolean unset.
     */
    private boolean favourite;

    public boolean isFavourite() {
        return favourite;
    }
}
