/*
 * request opens one HttpURLConnection with a 5-second connect and read timeout, accepts only
 * status 200 and decodes the whole body as UTF-8. It disconnects in every case, including on
 * error. A timeout reaches the caller as an IOException subclass.
 */
package util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a server's answer as text.
 */
public class HttpUtil {

    private static final int TIMEOUT_MS = 5000;

    /**
     * GETs serverUrl and returns the body as UTF-8 text. With useHttps an http:// URL is asked over
     * https:// instead. An answer other than 200, or none within the timeout, throws IOException.
     */
    public static String request(String serverUrl, boolean useHttps) throws IOException {
        if (useHttps && serverUrl.startsWith("http://")) {
            serverUrl = "https://" + serverUrl.substring("http://".length());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode sends the request, so the timeouts must already be set by this
            // point.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + serverUrl);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
