package com.elvalix.gradebook;

import com.elvalix.gradebook.api.ApiEndpoints;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * Starts the stand-in server on a free port, points the app at it, and runs the app's Rx work on
 * the calling thread so that a test sees each reply before it goes on.
 */
public class StandInRule extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer().start(0);
        online();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /** The site address the user signs in to: the stand-in itself. */
    public String site() {
        return server.url().replaceAll("/$", "");
    }

    /** A record the stand-in holds, by JSON pointer, for a test to change before the app reads it. */
    public com.fasterxml.jackson.databind.node.ObjectNode stored(String pointer) {
        return (com.fasterxml.jackson.databind.node.ObjectNode) server.state.at(pointer);
    }

    /** Points the app at a loopback port where nothing listens, as when the device is offline. */
    public void offline() throws Exception {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            System.setProperty(ApiEndpoints.API_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    /** Points the app back at the stand-in. */
    public void online() {
        System.setProperty(ApiEndpoints.API_URL_PROPERTY, server.url());
    }

    /** Signs in on the stand-in's OAuth page as the browser would and returns where it redirects. */
    public String authorize(String user, String password, String redirectUri) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(server.url() + "oauth/authorize?username=" + user
                + "&password=" + password + "&redirect_uri=" + URLEncoder.encode(redirectUri, "UTF-8")).openConnection();
        page.setInstanceFollowRedirects(false);
        page.getResponseCode();
        return page.getHeaderField("Location");
    }

    /** The token reply for a user, as the app's login screen receives it. */
    public String tokenJson(String user, String password) throws Exception {
        String code = authorize(user, password, "app://done").replaceAll(".*code=", "");
        HttpURLConnection token = (HttpURLConnection) new URL(server.url() + "oauth/token/").openConnection();
        token.setDoOutput(true);
        try (OutputStream out = token.getOutputStream()) {
            out.write(("grant_type=authorization_code&code=" + code).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = token.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty(ApiEndpoints.API_URL_PROPERTY);
        server.stop();
    }
}
