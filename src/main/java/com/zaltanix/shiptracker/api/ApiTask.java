package com.zaltanix.shiptracker.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zaltanix.cdt.util.ToastUtil;
import com.zaltanix.shiptracker.api.net.ApiResponse;

/**
 * A legacy server call for a screen: doInBackground sends it, then onSuccess (code "0") or
 * onFailure (any other code, or no answer: null) runs on the main thread, unless the screen is
 * finishing.
 */
public abstract class ApiTask extends AsyncTask<Void, Void, ApiResponse> {

    private final Activity owner;

    public ApiTask(Activity owner) {
        this.owner = owner;
    }

    /** The answer body read as an ApiResponse; null for no body or one that is no answer. */
    protected ApiResponse parseResponse(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new Gson().fromJson(body, ApiResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        if (owner.isFinishing()) {
            return;
        }
        if (response != null && "0".equals(response.getCode())) {
            onSuccess(owner, response);
        } else {
            onFailure(owner, response);
        }
    }

    protected void onSuccess(Activity owner, ApiResponse response) {
    }

    /** Shows the server's message, if there is one. */
    protected void onFailure(Activity owner, ApiResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            ToastUtil.show(owner, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
