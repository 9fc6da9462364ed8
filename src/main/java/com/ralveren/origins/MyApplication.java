/*
 * Reads the content server's base address from the server_url string when the app starts. Each
 * getter builds one tab's JSON list address by appending a fixed file name to that base.
 */
package com.ralveren.origins;

import android.app.Application;

import com.ralveren.mcpe.origins.R;

/**
 * Holds where the tabs download their lists: the content server of the server_url setting.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs. It is public and static, so it can be reassigned to point every
     * list at another server, as ContentServer does. The base must end with a slash, because the
     * file names are appended with no separator added.
     */
    public static String serverUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        serverUrl = getString(R.string.server_url);
    }

    public static String getBaseUrlAddons() {
        return serverUrl + "addons.json";
    }

    public static String getBaseUrlMaps() {
        return serverUrl + "maps.json";
    }

    public static String getBaseUrlSkins() {
        return serverUrl + "skins.json";
    }

    public static String getBaseUrlQuaternary() {
        return serverUrl + "quaternary.json";
    }
}
