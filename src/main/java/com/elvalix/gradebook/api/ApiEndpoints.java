package com.elvalix.gradebook.api;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Contains all the API endpoints for URL formation.
 */
public class ApiEndpoints {
    public static String userAgent = "SchoolHub/6";
    public static String apiVersion = "5.0";
    public static String logoutPath = "/api/log_out.json?redirect_uri=elvalix.gradebook.android://api/log_out.json";
    public static String profilePathFormat = "/#/user/%s/profile?";
    /** A system property that, when set (for example to "http://127.0.0.1:8080/"), replaces the API hosts below. */
    public static final String API_URL_PROPERTY = "gradebook.api.url";

    /**
     * The API host is picked by whether the stored site URL contains "schoolhubapp"; an unset
     * preference reads as "" and so selects the non-QA host. Paths are appended after the trailing
     * slash.
     */
    public static String getApiBaseUrl(Context context) {
        if (System.getProperty(API_URL_PROPERTY) != null) return System.getProperty(API_URL_PROPERTY);
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_site", "");
        if (url.contains("schoolhubapp")) {
            return "https://api-qa.schoolhub.example/";
        } else {
            return "https://api.schoolhub.example/";
        }
    }

    /**
     * Uses the same site URL test as getApiBaseUrl, so both always resolve to the same host.
     */
    public static String getMergeSessionUrl(Context context) {
        if (System.getProperty(API_URL_PROPERTY) != null) return System.getProperty(API_URL_PROPERTY) + "app/merge-session";
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_site", "");
        if (url.contains("schoolhubapp")) {
            return "https://api-qa.schoolhub.example/app/merge-session";
        } else {
            return "https://api.schoolhub.example/app/merge-session";
        }
    }

    /**
     * Follows the same host rule as getApiBaseUrl; the returned URL keeps its trailing slash.
     */
    public static String getTokenUrl(Context context) {
        if (System.getProperty(API_URL_PROPERTY) != null) return System.getProperty(API_URL_PROPERTY) + "oauth/token/";
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_site", "");
        if (url.contains("schoolhubapp")) {
            return "https://api-qa.schoolhub.example/oauth/token/";
        } else {
            return "https://api.schoolhub.example/oauth/token/";
        }
    }

    /**
     * Returns "" when no site has been stored, never null.
     */
    public static String getSiteUrl (Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_site", "");
    }

}
