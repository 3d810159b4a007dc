package core.base.internal.util.headers;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with each video download: the system's user agent.
 */
public class HeaderSource {

    public Map<String, String> headers(String url) {
        Map<String, String> headers = new HashMap<>();
        String agent = System.getProperty("http.agent");
        if (agent != null) {
            headers.put("User-Agent", agent);
        }
        return headers;
    }
}
