/*
 * Stand-in for amazon.AmazonS3Tool, the app's file-storage uploader (Amazon S3), which is not served
 * on Maven Central here. Written from the project's caller (fragments/settings/BadgePanelFragment
 * uploads a picked picture and uses the emitted item's toString() as the picture's URL). File storage
 * is an outside service: the bytes stay in memory and no network is used.
 */
package amazon;

import com.squareup.okhttp.OkHttpClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public class AmazonS3Tool {

    /** Address prefix of stored objects; the reserved .invalid host is never contacted. */
    static final String BASE_URL = "https://brivivel-uploads.s3.invalid/";

    private static final Map<String, byte[]> sStored = new ConcurrentHashMap<>();

    /**
     * On subscribe, stores a copy of the bytes under a name made from their SHA-1 and emits that
     * object's URL ({@code BASE_URL + sha1 + ".jpg"}), then completes. The client is not used.
     */
    public static Observable<String> upload(final byte[] data, OkHttpClient client) {
        return Observable.defer(() -> {
            if (data == null) {
                return Observable.error(new IllegalArgumentException("nothing to upload"));
            }
            String url = BASE_URL + sha1(data) + ".jpg";
            sStored.put(url, data.clone());
            return Observable.just(url);
        });
    }

    /**
     * Read by tests: the bytes stored under a URL that {@link #upload} emitted, or null.
     */
    public static byte[] getStored(String url) {
        byte[] data = sStored.get(url);
        return data != null ? data.clone() : null;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
