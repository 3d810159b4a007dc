package core.base.internal.util.headers;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with each video download.
 */
public class HeaderSource {

    public Map<String, String> headers(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", String.valueOf(System.getProperty("http.agent")));
        return headers;
    }
}
