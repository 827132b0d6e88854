/*
 * Describes the backend's HTTP GET endpoints as Retrofit calls. Every path except the two
 * ad-tracking ones carries a fixed dbname query parameter built from the name constant. The
 * remaining arguments become query parameters named by their @Query annotations. Each method only
 * builds a Call: nothing is sent until the caller executes or enqueues it, and a Call can be run
 * only once. Responses are converted into the model types, plain strings or a raw body.
 */
package com.prinorex.paharivideo.service;

import com.prinorex.paharivideo.model.Category;
import com.prinorex.paharivideo.model.Comment;
import com.prinorex.paharivideo.model.Favourite;
import com.prinorex.paharivideo.model.Setting;
import com.prinorex.paharivideo.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Implicitly public static final. Because it is a compile-time constant, it can be
     * concatenated into the annotation paths below, and changing it retargets every endpoint that
     * carries the dbname parameter.
     */
    String name = "demouser_paharisong";

    /**
     * Sends both the user id and the video id; Retrofit leaves a query parameter out of the URL
     * when its value is null.
     */
    @GET("getComments.php?dbname=" + name)
    Call<ArrayList<Comment>> getComments(
            @Query("userid") String userid,
            @Query("videoid") String videoId
    );

    /**
     * Exchanges a device id for a user id, which Util.saveUserId can store and Util.getUserId read
     * back for the userid parameters of the other calls.
     */
    @GET("getUserId.php?dbname=" + name)
    Call<String> getUserId(
            @Query("deviceid") String deviceId
    );

    /**
     * Paged by offset. The filter is sent as given, so a null filter drops that parameter from the
     * query.
     */
    @GET("getHomeVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideos(
            @Query("userid") String userid,
            @Query("offset") int offSet,
            @Query("filter") String filter
    );

    @GET("getNotificationVideo.php?dbname=" + name)
    Call<Video> getNotificationVideo(
            @Query("userid") String userid
    );

    /**
     * Unlike getHomeVideos, the category and subcategory variants send no user id, and they take
     * their ids as ints.
     */
    @GET("getHomeVideosByCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(
            @Query("offset") int offSet,
            @Query("categoryid") int categoryId,
            @Query("filter") String filter
    );

    @GET("getHomeVideosBySubCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId
            (@Query("offset") int offSet,
             @Query("subcategoryid") int subCategoryId,
             @Query("filter") String filter

            );

    /**
     * The count parameter takes the app-open counter that Util.getAppOpenCount reads. The returned
     * Setting is what Util.saveSetting persists, and that save also advances the counter.
     */
    @GET("getSettings.php?dbname=" + name)
    Call<Setting> getSettings(
            @Query("userid") String userId,
            @Query("count") int appOpenCount
    );

    @GET("updateOnServerThatUserMadeAdFree.php?dbname=" + name)
    Call<String> updateOnServerThatUserMadeAdFree(
            @Query("userid") String userId
    );

    @GET("getTrendingVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getTrendingVideos
            (@Query("offset") int offSet, @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getLatestVideos
            (@Query("offset") int offSet, @Query("filter") String filter);

    /**
     * The favourite, suggested and history endpoints send a package name alongside the user id.
     */
    @GET("setFavouriteVideo2.php?dbname=" + name)
    Call<Favourite> setFavouriteVideo
            (@Query("userid") String userId,
             @Query("videoid") String videoId,
             @Query("package") String packageName);

    @GET("getCategories.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories();

    @GET("getFavouriteVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getFavouriteVideos
            (@Query("userid") String userId,
             @Query("package") String packageName);

    /**
     * The category is sent as an int here, while insertUserVideo takes catid as a String.
     */
    @GET("getSuggestedVideos2.php?dbname=" + name)
    Call<Favourite> getSuggestedVideos
            (@Query("userid") String userId,
             @Query("videoid") String videoid,
             @Query("categoryid") int category,
             @Query("package") String packageName
            );

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-Latin text are encoded before sending.
     */
    @GET("getSearchVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getSearchVideos
            (@Query("userid") String userId,
             @Query("keyword") String keyword,
             @Query("offset") int offSet
            );

    @GET("getHistoryVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getHistoryVideos
            (@Query("userid") String userId,
             @Query("offset") int offset,
             @Query("package") String packageName

            );

    @GET("insertUserVideo.php?dbname=" + name)
    Call<String> insertUserVideo
            (@Query("userid") String userId,
             @Query("videoid") String videoId,
             @Query("catid") String catid
            );

    /**
     * The comment text travels in the query string of a GET request, so it is URL-encoded and
     * limited by the URL length the server accepts.
     */
    @GET("addComment.php?dbname=" + name)
    Call<String> addComment
            (@Query("userid") String userId,
             @Query("comment") String comment,
             @Query("videoid") String videoid
            );

    @GET("saveReview.php?dbname=" + name)
    Call<String> saveReview
            (@Query("userid") String userId,
             @Query("review") String review
            );

    /**
     * Paged by offset alone, with no user id or filter.
     */
    @GET("getHDVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHDVideos
            (
                    @Query("offset") int offSet
            );

    @GET("updateVideoError.php?dbname=" + name)
    Call<String> updateVideoError
            (@Query("reason") String reason,
             @Query("videoid") String videoId,
             @Query("userid") String userId
            );

    /**
     * Neither ad-tracking call carries a dbname parameter, and both name the user id uid instead
     * of userid. The body comes back unconverted as a ResponseBody, which the caller should close
     * after reading.
     */
    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen
            (
                    @Query("uid") String userId,
                    @Query("package") String packageName,
                    @Query("adid") String adId
            );

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen
            (
                    @Query("uid") String userId,
                    @Query("package") String packageName,
                    @Query("adid") String backAdId
            );

}
