/*
 * Shows one paged video feed, chosen by an id and a category flag from the arguments, with
 * pull-to-refresh and more loading at the end of the list. A first load or a refresh resets offset
 * to zero and sends a request, and VideosCallback turns its result into a new adapter. Scrolling
 * near the end sends a request at the current offset, and MoreVideosCallback appends that page.
 * offset counts the rows received so far and is the only paging cursor, so both callbacks move it.
 * A tap opens the player for that row and records the video and the offset in static fields.
 */
package com.prinorex.paharivideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prinorex.paharivideo.MainActivity;
import com.prinorex.paharivideo.R;
import com.prinorex.paharivideo.VideoPlayActivity;
import com.prinorex.paharivideo.adapter.ClickListener;
import com.prinorex.paharivideo.adapter.DividerItemDecoration2;
import com.prinorex.paharivideo.adapter.SupreRecyclerTouchListener;
import com.prinorex.paharivideo.adapter.VideoAdapter;
import com.prinorex.paharivideo.model.Video;
import com.prinorex.paharivideo.service.ApiClient;
import com.prinorex.paharivideo.service.ApiService;
import com.prinorex.paharivideo.util.Util;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String KEY_ID = "key_id";
    private static final String KEY_IS_CATEGORY = "key_is_category";
    /**
     * Fixed feed ids. They are tested before isCategory, so a category or subcategory id equal to
     * one of them gets that fixed feed instead.
     */
    private static final int HOME_VIDEOS = 1000;
    private static final int HD = 2001;
    private static final int TRENDING = 2002;
    private static final int HISTORY = 2003;
    public static final int SEARCH = 2004;

    private static final int LATEST = 2009;



    /**
     * Written on each tap that opens the player; as statics they are shared by all instances and
     * keep the last values after this fragment is gone.
     */
    public static Video currentVideo=null;
    public static int currentOffset=0;




    /**
     * The id picks the feed, and isCategory only matters when the id is none of the fixed feed
     * ids. For example, newInstance(2002, false) gives the trending feed, while newInstance(7,
     * true) gives the videos of category 7.
     */
    public static HomeFragment newInstance(int id, boolean isCategory) {
        HomeFragment fragment=new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ID,id);
        args.putBoolean(KEY_IS_CATEGORY,isCategory);
        fragment.setArguments(args);
        return fragment;



    }



    VideoAdapter adapter = null;
    ApiService apiService = null;
    /**
     * Number of rows received since the last first-page request, sent as the start position of the
     * next page.
     */
    int offset=0;
    SuperRecyclerView recyclerView = null;
    int id;
    boolean isCategory;

    ArrayList<Video> videoArraylist = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_fragment, container, false);
        // Any exception while wiring the list is swallowed. A missing argument bundle therefore
        // leaves an unconfigured list and sends no request.
        try {
            Bundle args = getArguments();

            id = args.getInt(KEY_ID);
            isCategory = args.getBoolean(KEY_IS_CATEGORY);


            recyclerView   = view.findViewById(R.id.recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setRefreshListener(this);
            // Registers this fragment for onMoreAsked with a threshold of 1 item.
            recyclerView.setupMoreListener(this, 1);
            recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);

            recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
            recyclerView.addOnItemTouchListener(new SupreRecyclerTouchListener(getContext(), recyclerView, new ItemClickListener()));

            getRecyclerviewData();

        }catch (Exception ex){
        }
        return view;
    }

    // Loads the first page from the start, choosing the endpoint by id
    private void getRecyclerviewData() {

         // Reset before building the call so the first page always starts at position 0;
         // VideosCallback then rebuilds the offset from the response.
         offset=0;

        if(apiService==null)
            apiService= ApiClient.getClient().create(ApiService.class);


       Call<ArrayList<Video>> call=null;
       // For example, id 2004 searches with MainActivity.searchKeyword. The home, latest, trending
       // and category feeds pass MainActivity.filterKeyword, the HD feed takes only the offset,
       // and history sends the user id and package name.
       if(id==HOME_VIDEOS){
           call=apiService.getHomeVideos(Util.getUserId(getContext()), offset, MainActivity.filterKeyword);
       }else if(id==HD){
           call=apiService.getHDVideos(offset);
       }else if(id==LATEST){
           call=apiService.getLatestVideos(offset, MainActivity.filterKeyword);
       }else if(id==TRENDING){
           call=apiService.getTrendingVideos(offset, MainActivity.filterKeyword);
       }else if(id==HISTORY){
           call=apiService.getHistoryVideos(Util.getUserId(getContext()), offset, getContext().getPackageName());
       }else if(id==SEARCH){
           call=apiService.getSearchVideos(Util.getUserId(getContext()), MainActivity.searchKeyword, offset);
       }else if(isCategory){
           call=apiService.getHomeVideosByCategoryId(offset,id, MainActivity.filterKeyword);
       }else{
           call=apiService.getHomeVideosBySubCategoryId(offset,id, MainActivity.filterKeyword);
       }

        call.enqueue(new VideosCallback());
    }

    @Override
    public void onRefresh() {
        getRecyclerviewData();
    }

    /**
     * Builds the same feed request as getRecyclerviewData but keeps the current offset, so it asks
     * for the rows after those already loaded; the three counts passed in are not used. For
     * example, after a first page of 20 rows the offset is 20, so the next request starts at 20.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

        if(apiService==null)
            apiService= ApiClient.getClient().create(ApiService.class);

        if(apiService==null)
            apiService=ApiClient.getClient().create(ApiService.class);

        Call<ArrayList<Video>> call=null;

        if(id==HOME_VIDEOS){
            call=apiService.getHomeVideos(Util.getUserId(getContext()), offset, MainActivity.filterKeyword);
        }else if(id==HD){
            call=apiService.getHDVideos(offset);
        }else if(id==TRENDING){
            call=apiService.getTrendingVideos(offset, MainActivity.filterKeyword);
        }else if(id==LATEST){
            call=apiService.getLatestVideos(offset, MainActivity.filterKeyword);
        }else if(id==HISTORY){
            call=apiService.getHistoryVideos(Util.getUserId(getContext()), offset, getContext().getPackageName());

        }else if(id==SEARCH){
            call=apiService.getSearchVideos(Util.getUserId(getContext()), MainActivity.searchKeyword, offset);
        }else if(isCategory){
            call=apiService.getHomeVideosByCategoryId(offset, id, MainActivity.filterKeyword);
        }else{
            call=apiService.getHomeVideosBySubCategoryId(offset,id, MainActivity.filterKeyword);
        }


        // Its result is appended by MoreVideosCallback rather than replacing the adapter.
        call.enqueue(new MoreVideosCallback());


    }

    //callbacks
    class VideosCallback implements Callback<ArrayList<Video>>{

        @Override
        public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
            if(response.body()!=null) {
                videoArraylist = response.body();
                // The offset was reset to 0 when the request was built, so a first page of 20 rows
                // leaves it at 20, ready for onMoreAsked.
                offset += videoArraylist.size();
                adapter = new VideoAdapter(getContext(), videoArraylist);
                recyclerView.setAdapter(adapter);
                // A new first page turns paging on again, also after an earlier end of the feed.
                recyclerView.setupMoreListener(HomeFragment.this, 1);
                recyclerView.setLoadingMore(false);
            }else{
                onFailure(call, null);
            }

        }

        /**
         * The rows on screen stay, so the offset goes back to their count, and the spinners stop.
         */
        @Override
        public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
            offset = videoArraylist == null ? 0 : videoArraylist.size();
            recyclerView.setRefreshing(false);
            recyclerView.hideProgress();
        }
    }

    class MoreVideosCallback implements Callback<ArrayList<Video>>{

        @Override
        public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
            // A null body, such as from an error status, is handled as a failure.
            if(response.body()!=null ){
                // A page of 15 rows after an offset of 20 moves the offset to 35 and hands those
                // rows to the existing adapter.
                if(response.body().size()>0) {
                    offset+=response.body().size();
                    adapter.add(response.body());

                }else {
                    // An empty page means the end of the feed, so further paging is turned off
                    // until a new first page arrives.
                    recyclerView.removeMoreListener();
                    recyclerView.hideMoreProgress();

                }

            }else{
                onFailure(call, null);
            }

        }

        /**
         * The more progress hides, and scrolling to the end asks for the same page again.
         */
        @Override
        public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
            recyclerView.hideMoreProgress();
            recyclerView.setLoadingMore(false);
        }
    }

    class ItemClickListener implements ClickListener {

        @Override
        public void onClick(View view, int position) {

            try {
                // get throws for a position past the end of videoArraylist, and videoArraylist is
                // null before the first response; both cases land in the catch below with the same
                // message.
                Video currentVideo_=videoArraylist.get(position);
                if(currentVideo_==null){
                    Toast.makeText(getContext(),"Video not found. It can be deleted",Toast.LENGTH_LONG).show();

                }else {

                    currentVideo=currentVideo_;
                    // The saved offset is the number of rows loaded so far, not the tapped
                    // position; it is also sent to the player under the "offset" extra.
                    currentOffset=offset;
                    Intent iv = new Intent(getContext(), VideoPlayActivity.class);
                    iv.putExtra("Video", currentVideo_);
                    iv.putExtra("offset", offset);
                    startActivity(iv);
                }
            }catch (Exception ex){
                Toast.makeText(getContext(),"Video not found. It can be deleted",Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Long presses do nothing.
         */
        @Override
        public void onLongClick(View view, int position) {

        }
    }




    }
