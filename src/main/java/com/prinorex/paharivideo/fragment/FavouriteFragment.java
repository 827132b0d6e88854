/*
 * Shows the current user's favourite videos in a pull-to-refresh list and opens the player for a
 * tapped row. onCreateView wires the list and then starts a request, and its callback replaces the
 * adapter with the returned list; pulling the list repeats that same request. The returned list is
 * shared by the callback and the tap handler, which looks rows up in it by position. There is no
 * paging, so each response replaces everything shown.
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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static FavouriteFragment newInstance() {
        return new FavouriteFragment();
    }

    VideoAdapter adapter = null;
    /**
     * Created on the first request and reused by every refresh.
     */
    ApiService apiService = null;
    SuperRecyclerView recyclerView = null;
    /**
     * Set from each successful response and read by ItemClickListener, which looks rows up in it
     * by position; null until the first response arrives.
     */
    ArrayList<Video> videoArraylist = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.default_fragment, container, false);

        recyclerView   = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));

        // A tap is only handled on a row, so once a response has filled videoArraylist.
        recyclerView.addOnItemTouchListener(new SupreRecyclerTouchListener(getContext(), recyclerView, new ItemClickListener()));

        // Pulling the list calls onRefresh, which repeats the full request.
        recyclerView.setRefreshListener(this);
        recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

        getRecyclerviewData();

        return view;
    }
    private void getRecyclerviewData() {

        if(apiService==null)
            apiService= ApiClient.getClient().create(ApiService.class);

        // The favourites are fetched for the user id stored by Util and this app's package name;
        // enqueue runs the request asynchronously and hands the result to FavouriteCallback.
        Call<ArrayList<Video>> call=apiService.getFavouriteVideos(Util.getUserId(getContext()), getContext().getPackageName());
        call.enqueue(new FavouriteCallback());
    }

    @Override
    public void onRefresh() {
        getRecyclerviewData();
    }


    class FavouriteCallback implements Callback<ArrayList<Video>>{

        @Override
        public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
            if(response.body()!=null) {
                videoArraylist=response.body();
                // A new adapter is built for each response, so a refresh replaces every row
                // instead of appending to them.
                adapter = new VideoAdapter(getContext(), videoArraylist);
                recyclerView.setAdapter(adapter);

            }else{
                // A null body, as from an error status, takes the failure path with no throwable.
                onFailure(call, null);
            }

        }

        /**
         * A failed request stops the spinners, and the list keeps whatever it showed before.
         */
        @Override
        public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
            recyclerView.setRefreshing(false);
            recyclerView.hideProgress();
        }
    }

    class ItemClickListener implements ClickListener {

        @Override
        public void onClick(View view, int position) {
            Intent iv=new Intent(getContext(),VideoPlayActivity.class);
            // The position indexes videoArraylist directly, and the Video is passed to the player
            // under the extra key "Video".
            iv.putExtra("Video",videoArraylist.get(position));
            startActivity(iv);
        }

        /**
         * Long presses do nothing.
         */
        @Override
        public void onLongClick(View view, int position) {

        }
    }



}
