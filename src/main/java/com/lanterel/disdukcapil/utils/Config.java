package com.lanterel.disdukcapil.utils;

public class Config {

    public static final int notification_id = 100;

    /**
     * The one server address; the JVM system property "server" points it elsewhere (a stand-in on
     * this machine).
     */
    public static final String server = System.getProperty("server", "https://server.example/app/");
    /**
     * Sent as "versi" in every request body.
     */
    public static final String versi = "27";
}
