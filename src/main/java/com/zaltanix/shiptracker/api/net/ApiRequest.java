package com.zaltanix.shiptracker.api.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form request to a legacy server path such as "AppService/login".
 */
public class ApiRequest {

    final String path;
    final Map<String, String> params;

    private ApiRequest(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }

    public static class ApiRequestBuilder {

        private final String path;
        private final Map<String, String> params = new LinkedHashMap<>();

        private ApiRequestBuilder(String path) {
            this.path = path;
        }

        public static ApiRequestBuilder create(String path) {
            return new ApiRequestBuilder(path);
        }

        /** A null value is sent as an empty field. */
        public void add(String key, String value) {
            params.put(key, value == null ? "" : value);
        }

        public ApiRequest build() {
            return new ApiRequest(path, new LinkedHashMap<>(params));
        }
    }
}
