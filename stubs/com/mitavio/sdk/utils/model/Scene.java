// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): utils.model.Scene.
package com.mitavio.sdk.utils.model;

/**
 * The placement scene an ad is shown in; getN() is its name.
 */
public class Scene {

    private final String n;

    public Scene(String n) {
        this.n = n;
    }

    public String getN() {
        return n;
    }
}
