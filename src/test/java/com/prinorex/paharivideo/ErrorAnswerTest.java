package com.prinorex.paharivideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.prinorex.paharivideo.model.Video;

import org.junit.Test;

import java.io.IOException;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import server.StubApiServer;

public class ErrorAnswerTest extends AppTest {

    @Test
    public void afterAnErrorAnswerToARefreshTheRowsOnScreenStillOpenTheirVideos() throws IOException {
        MainActivity activity = start();
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        try {
            refresh(activity);
            long settled = System.nanoTime() + 1_000_000_000L;
            await(() -> System.nanoTime() > settled);
        } finally {
            server.setDispatcher(new StubApiServer());
        }
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
        tap(activity, 1);
        assertEquals("River Valley Melody", ((Video) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Video")).getTitle());
    }
}
