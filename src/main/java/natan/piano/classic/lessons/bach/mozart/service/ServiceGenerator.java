package natan.piano.classic.lessons.bach.mozart.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.UUID;

import natan.piano.classic.lessons.bach.mozart.service.model.ExternalSong;
import natan.piano.classic.lessons.bach.mozart.service.model.Message;
import natan.piano.classic.lessons.bach.mozart.service.model.SongStats;
import natan.piano.classic.lessons.bach.mozart.service.model.SongToEncode;
import retrofit.RestAdapter;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * Client of the online song service (Retrofit 1.9, JSON via Gson, only {@code @Expose} fields).
 *
 * Base address: system property {@value #BASE_URL_PROPERTY} (default {@value #DEFAULT_BASE_URL}),
 * or {@link #setBaseUrl(String)}; it is read on every {@link #getInstance()} and the client is rebuilt
 * when it changes. A trailing '/' is dropped; the base may carry a path prefix.
 *
 * Every request carries {@code token} (a client-made random string). A refused token is answered with
 * HTTP 401; the caller then calls {@link #generateToken()} and retries.
 *
 * <pre>
 * GET  /songs?query={text}&amp;token={t}       -> 200 [{"id":123,"title":"Fur Elise","modificationTime":"2016-05-01T12:00:00Z"}, ...]
 *                                              (modificationTime optional; "[]" when nothing matches)
 * GET  /songs/{id}/midi?token={t}           -> 200 {"song":"&lt;the .mid file, base64&gt;"}
 * GET  /songs/{id}/stats?token={t}          -> 200 [{"musicpath":1,"counter":5}, ...]   (track index, times chosen)
 * POST /songs/{id}/stats    form: track={int}&amp;token={t}   -> 200 {"message":"..."}   (track chosen as melody)
 * POST /songs/{id}/reports  form: token={t}&amp;text={text}   -> 200 {"message":"..."}   (error report; text may be "")
 * </pre>
 * POST bodies are application/x-www-form-urlencoded; responses are application/json.
 */
public final class ServiceGenerator {

    public static final String BASE_URL_PROPERTY = "piano.service.url";
    public static final String DEFAULT_BASE_URL = "https://piano-songs.example.invalid";

    /** The song service's API. */
    public interface SongService {
        @GET("/songs")
        Observable<ArrayList<ExternalSong>> getSongs(@Query("query") String query, @Query("token") String token);

        @GET("/songs/{id}/midi")
        Observable<SongToEncode> getMidi(@Path("id") int id, @Query("token") String token);

        @GET("/songs/{id}/stats")
        Observable<ArrayList<SongStats>> getStats(@Path("id") int songId, @Query("token") String token);

        @FormUrlEncoded
        @POST("/songs/{id}/stats")
        Observable<Message> addMusicPath(@Path("id") int songId, @Field("track") int track,
                                         @Field("token") String token);

        @FormUrlEncoded
        @POST("/songs/{id}/reports")
        Observable<Message> sendReport(@Path("id") int songId, @Field("token") String token,
                                       @Field("text") String text);
    }

    private static String baseUrlOverride;
    private static String builtFor;
    private static SongService instance;
    private static String token;

    private ServiceGenerator() {
    }

    /** Points the client at another address (null: back to the system property / default). */
    public static synchronized void setBaseUrl(String url) {
        baseUrlOverride = url;
    }

    public static synchronized String getBaseUrl() {
        String url = baseUrlOverride != null ? baseUrlOverride
                : System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static synchronized SongService getInstance() {
        String url = getBaseUrl();
        if (instance == null || !url.equals(builtFor)) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            instance = new RestAdapter.Builder()
                    .setEndpoint(url)
                    .setClient(new UrlConnectionClient())
                    .setConverter(new GsonConverter(gson))
                    .build()
                    .create(SongService.class);
            builtFor = url;
        }
        return instance;
    }

    /** The current token; one is made if there is none yet. */
    public static synchronized String getToken() {
        if (token == null) {
            generateToken();
        }
        return token;
    }

    /** Replaces the token with a new random one (after the service refused the old one). */
    public static synchronized String generateToken() {
        token = UUID.randomUUID().toString();
        return token;
    }
}
