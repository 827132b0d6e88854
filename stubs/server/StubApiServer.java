/*
 * Routes each HTTP request by its path once dbname matches, and answers 404 otherwise or for an
 * unknown path. Feed paths filter the videos from the JSON file by title word, category or HD
 * flag, and some sort them by views or id. They then return the page of at most five that starts
 * at the offset parameter. History and favourite paths read per-user lists that insertUserVideo
 * and setFavouriteVideo2 change. Dispatch is synchronized, so these maps change one request at a
 * time.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's API server, which cannot be had here. It serves over HTTP, for dbname
 * demouser_paharisong, only the calls the app makes, computing each answer from the request and
 * from stubs/videos.json; user ids, history and favourites are kept in memory.
 */
public class StubApiServer extends Dispatcher {

    private static final int PAGE = 5;

    private final JsonObject data;
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, List<JsonElement>> history = new HashMap<>();
    private final Map<String, List<JsonElement>> favourites = new HashMap<>();

    public StubApiServer() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/videos.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts a server on a free port of 127.0.0.1 and points the app's base-URL setting at it.
     */
    public static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new StubApiServer());
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("paharivideo.baseUrl", server.url("/").toString());
        return server;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!"demouser_paharisong".equals(url.queryParameter("dbname"))) {
            return new MockResponse().setResponseCode(404);
        }
        String user = url.queryParameter("userid");
        Predicate<JsonObject> filter = titleHolds(url.queryParameter("filter"));
        Stream<JsonObject> feed;
        switch (url.encodedPath()) {
            case "/getHomeVideos.php":
                feed = videos().filter(filter);
                break;
            case "/getHDVideos.php":
                feed = videos().filter(v -> v.get("hd").getAsInt() == 1);
                break;
            case "/getTrendingVideos.php":
                feed = videos().filter(filter).sorted(Comparator.comparingInt((JsonObject v) -> -v.get("views").getAsInt()));
                break;
            case "/getLatestVideos.php":
                feed = videos().filter(filter).sorted(Comparator.comparingInt((JsonObject v) -> -v.get("id").getAsInt()));
                break;
            case "/getSearchVideos.php":
                feed = videos().filter(titleHolds(url.queryParameter("keyword")));
                break;
            case "/getHomeVideosByCategoryId.php":
                feed = videos().filter(filter).filter(field("category_id", url.queryParameter("categoryid")));
                break;
            case "/getHomeVideosBySubCategoryId.php":
                feed = videos().filter(filter).filter(field("subcategory_id", url.queryParameter("subcategoryid")));
                break;
            case "/getHistoryVideos2.php":
                feed = of(history, user).stream().map(JsonElement::getAsJsonObject);
                break;
            case "/getFavouriteVideos2.php":
                return json(array(of(favourites, user).stream()));
            case "/getCategories.php":
                return json(data.get("categories"));
            case "/getSettings.php":
                return json(data.get("settings"));
            case "/getUserId.php":
                return new MockResponse().setBody(users.computeIfAbsent(url.queryParameter("deviceid"),
                        device -> "user" + (users.size() + 1)));
            case "/insertUserVideo.php": {
                JsonObject video = video(url.queryParameter("videoid"));
                of(history, user).remove(video);
                of(history, user).add(0, video);
                return new MockResponse().setBody("1");
            }
            case "/setFavouriteVideo2.php": {
                JsonObject video = video(url.queryParameter("videoid"));
                boolean favourite = !of(favourites, user).remove(video);
                if (favourite) {
                    of(favourites, user).add(video);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("favourite", favourite);
                return json(answer);
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
        int offset = Integer.parseInt(url.queryParameter("offset"));
        return json(array(feed.skip(offset).limit(PAGE)));
    }

    private Stream<JsonObject> videos() {
        List<JsonObject> videos = new ArrayList<>();
        data.getAsJsonArray("videos").forEach(v -> videos.add(v.getAsJsonObject()));
        return videos.stream();
    }

    private JsonObject video(String id) {
        return videos().filter(field("id", id)).findFirst().orElse(null);
    }

    private static List<JsonElement> of(Map<String, List<JsonElement>> lists, String user) {
        return lists.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static Predicate<JsonObject> field(String name, String value) {
        return v -> v.get(name).getAsString().equals(value);
    }

    /**
     * Titles holding the word, case ignored; no word or an empty one lets every title through.
     */
    private static Predicate<JsonObject> titleHolds(String word) {
        return v -> word == null || v.get("title").getAsString().toLowerCase().contains(word.toLowerCase());
    }

    private static JsonArray array(Stream<? extends JsonElement> elements) {
        JsonArray array = new JsonArray();
        elements.forEach(array::add);
        return array;
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
