/*
 * Takes the Video from the starting Intent, shows its title in the bold font, and reports the view
 * with insertUserVideo on every creation, ignoring the answer. The button sends setFavouriteVideo,
 * and FavouriteCallback sets the button's label from the flag in the answer. In PlayerTest,
 * clicking once marks the video and clicking again unmarks it.
 */
package com.prinorex.paharivideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinorex.paharivideo.model.Favourite;
import com.prinorex.paharivideo.model.Video;
import com.prinorex.paharivideo.service.ApiClient;
import com.prinorex.paharivideo.service.ApiService;
import com.prinorex.paharivideo.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the video that the Intent's "Video" extra holds, records it in the user's history, and
 * marks or unmarks it as a favourite.
 */
public class VideoPlayActivity extends Activity {

    /**
     * Assigned in onCreate. The extra must be present: a null here would make getTitle throw.
     */
    Video video;
    ApiService apiService = null;
    Button favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // The caller must put a Video under the key "Video"; it travels serialized.
        video = (Video) getIntent().getSerializableExtra("Video");

        TextView title = findViewById(R.id.title);
        title.setTypeface(Util.getTypeface(this, Util.MUKTAVANI_BOLD));
        title.setText(video.getTitle());

        apiService = ApiClient.getClient().create(ApiService.class);
        // Sent on every onCreate, including recreations. PlayerTest expects the history feed to
        // list the opened videos newest first.
        apiService.insertUserVideo(Util.getUserId(this), video.getId(), video.getCategory_id()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

        favourite = findViewById(R.id.favourite);
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user id stored at click time, together with the package name.
                apiService.setFavouriteVideo(Util.getUserId(VideoPlayActivity.this), video.getId(), getPackageName())
                        .enqueue(new FavouriteCallback());
            }
        });
    }

    class FavouriteCallback implements Callback<Favourite> {

        @Override
        public void onResponse(Call<Favourite> call, Response<Favourite> response) {
            if (response.body() != null) {
                // The label offers the opposite action: "remove" while the video is a favourite,
                // "add" while it is not.
                favourite.setText(response.body().isFavourite() ? R.string.remove_favourite : R.string.add_favourite);
            }
        }

        @Override
        public void onFailure(Call<Favourite> call, Throwable t) {
        }
    }
}
