package com.zaltanix.shiptracker.api.net;

import com.zaltanix.cdt.util.LogUtil;
import com.zaltanix.common.helper.OkHttpHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a request to the legacy server as a POST form, synchronously (callers run it off the main
 * thread), with the app's headers. The base URL is the system property "cdt.api.legacy".
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** The answer's body, or null when the server can't be reached or answers with an error. */
    public String execute(ApiRequest request) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        String url = System.getProperty("cdt.api.legacy", "http://api-legacy.example/") + request.path;
        Request httpRequest = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = OkHttpHelper.INSTANCE.getOkHttpClient().newCall(httpRequest).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException e) {
            LogUtil.e(e.getMessage(), e);
            return null;
        }
    }
}
