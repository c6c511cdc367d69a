package com.zaltanix.cdt;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * Test helper: starts the server replacement in-process on a free port (once per Robolectric
 * sandbox), points the app's base URLs at it and puts its data back to the seed before each test.
 */
public class ServerRule extends ExternalResource {

    private static StubServer server;

    public StubServer server() {
        return server;
    }

    @Override
    protected void before() {
        if (server == null) {
            server = StubServer.start(0);
        }
        pointTheAppAt(server.port());
        server.reset();
    }

    /** The settings by which the app finds its servers. */
    public static void pointTheAppAt(int port) {
        String base = "http://127.0.0.1:" + port + "/";
        System.setProperty("cdt.api.new", base);
        System.setProperty("cdt.api.old", base + "AppService/");
        System.setProperty("cdt.api.legacy", base);
        System.setProperty("cdt.weather", base + "weather/current");
    }
}
