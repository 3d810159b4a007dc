package com.torrono.sdk.response;

import java.util.List;

/**
 * Video of an ad creative with its tracker urls: at start, at 20, 50 and 70 percent, and at the end.
 */
public class Video {
    public String url;
    public List<String> imp_trackers;
    public List<String> imp2_trackers;
    public List<String> imp5_trackers;
    public List<String> imp7_trackers;
    public List<String> impf_trackers;
}
