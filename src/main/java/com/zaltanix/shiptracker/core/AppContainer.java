package com.zaltanix.shiptracker.core;

/**
 * Holds the objects the application shares; made once in MainApplication.onCreate.
 */
public class AppContainer {

    private final AppConfig config = new AppConfig();

    public AppConfig getConfig() {
        return config;
    }
}
