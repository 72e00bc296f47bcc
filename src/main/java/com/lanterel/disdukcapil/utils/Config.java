package com.lanterel.disdukcapil.utils;

public class Config {

    public static final int notification_id = 100;

    public static final String server = "https://server.example/app/";
    /**
     * Sent as "versi" in every request body built by Funct.
     */
    public static final String versi = String.valueOf(27);
}
