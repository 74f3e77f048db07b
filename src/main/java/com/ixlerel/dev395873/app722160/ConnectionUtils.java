package com.ixlerel.dev395873.app722160;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network checks, and the one setting that points the app's YouTube requests elsewhere.
 */
public final class ConnectionUtils {

    /** Whether hasNetworkStatePermission has been looked up yet. */
    public static boolean permissionChecked = false;
    public static boolean hasNetworkStatePermission = false;

    private ConnectionUtils() {
    }

    /**
     * The url with its scheme and host replaced by the youtube.api.base system property (e.g.
     * http://127.0.0.1:8089, a local stand-in) when that is set; as written otherwise.
     */
    public static String withApiBase(String url) {
        final String base = System.getProperty("youtube.api.base");
        return base == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/?#]+", base);
    }

    /**
     * Whether the host of url answers an HTTP request at all, whatever its status.
     */
    public static boolean isHostReachable(String url) {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(withApiBase(url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                return connection.getResponseCode() > 0;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
