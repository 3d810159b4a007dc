package com.torrono.sdk.response;

/**
 * One image of an ad creative: its url and size in pixels.
 */
public class Image {
    public String url;
    public int w;
    public int h;
}
