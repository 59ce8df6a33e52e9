/*
 * Stand-in for amazon.AmazonS3Tool, the app's file-storage uploader (Amazon S3), which is not served
 * on Maven Central here. Written from the project's callers (fragments/settings/BadgePanelFragment and
 * providers/timeline/LocalTimelineManager upload picked bytes and use the emitted item's toString() as
 * the file's URL). File storage is an outside service: this stand-in stores the bytes on the backend
 * stand-in instead (POST {api_url}/uploads, see stubs/backend/README.md), through the OkHttpClient it
 * is given, and emits the URL the backend answers, from which the backend serves the bytes back.
 * The backend's address is the app's api_url setting; this stand-in has no Context, so it reads only
 * the system property "api_url" (which overrides R.string.api_url in the app). When that property is
 * not set, the upload fails with an IllegalStateException (the callers show their upload error).
 */
package amazon;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import rx.Observable;

public class AmazonS3Tool {

    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * On subscribe, posts the bytes to the backend stand-in's /uploads (a blocking call on the
     * subscribing thread) and emits the URL it answers, then completes. Fails on null bytes, a missing
     * api_url property, an I/O error or an answer other than 200.
     */
    public static Observable<String> upload(final byte[] data, OkHttpClient client) {
        return Observable.defer(() -> {
            if (data == null) {
                return Observable.error(new IllegalArgumentException("nothing to upload"));
            }
            String apiUrl = System.getProperty("api_url");
            if (apiUrl == null) {
                return Observable.error(new IllegalStateException("api_url is not set: no file storage to upload to"));
            }
            if (apiUrl.endsWith("/")) {
                apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
            }
            Request request = new Request.Builder()
                    .url(apiUrl + "/uploads")
                    .post(RequestBody.create(JPEG, data))
                    .build();
            try {
                Response response = client.newCall(request).execute();
                String body = response.body().string();
                if (response.code() != 200) {
                    return Observable.error(new IOException("upload failed: HTTP " + response.code() + " " + body));
                }
                return Observable.just(new ObjectMapper().readTree(body).path("url").asText());
            } catch (IOException e) {
                return Observable.error(e);
            }
        });
    }
}
