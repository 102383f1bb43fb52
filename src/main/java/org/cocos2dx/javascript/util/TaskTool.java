/*
 * Runs HttpUtil.GetJson requests off the calling thread through AsyncTask and hands the body back
 * through RequestCallback. get starts a GetRequest on a new cached thread pool on API 11 and
 * above, or with plain execute on older releases. The body, which is empty on any failure, reaches
 * onGot on the main thread, while a cancelled request reports through onCancel instead. The class
 * also holds server endpoints, response field names and result codes.
 */
package org.cocos2dx.javascript.util;

import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.Executors;

public class TaskTool {



    public static final String URL_BASE_AD = "https://adserver.example/api";
    public static final String URL_GET_AD_CONFIG = URL_BASE_AD + "/v2/advertising/get-by-channel";

    public static final String URL_OAUTH_BASE = "https://sso.accounts.example/api/";
    public static final String URL_BIND_THIRD = URL_OAUTH_BASE + "v1/user/social-bind";

    public static final String SERVER_RESPONSE_VALUE_CODE = "code";
    public static final String SERVER_RESPONSE_VALUE_DATA = "data";
    public static final String SERVER_RESPONSE_VALUE_MSG = "msg";


    /**
     * The last two error codes share the value 0, so a code alone cannot tell those two cases
     * apart.
     */
    public static final int SUCCESS = 1;
    public static final int ERROR_CODE_CANCEL = -1;
    public static final int ERROR_CODE_OTHER = -2;
    public static final int ERROR_CODE_BINDED = 20208;
    public static final int ERROR_CODE_GOOGLE_EXCEPTION = 0;
    public static final int ERROR_CODE_FACEBOOK_EXCEPTION = 0;

    public interface RequestCallback {
        void onGot(String json);

        void onProgress(Integer progress);

        void onCancel(String result);
    }

    /**
     * Building a fresh cached thread pool per call lets requests run in parallel instead of
     * queuing on AsyncTask's default serial executor.
     */
    public static void get(String url, HashMap<String, String> params, RequestCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new GetRequest(params, callback, url).executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            new GetRequest(params, callback, url).execute();
        }

    }

    public static class GetRequest extends AsyncTask<Void, Integer, String> {

        private HashMap<String, String> params;
        private RequestCallback callback;
        private String url;

        public GetRequest(HashMap<String, String> params, RequestCallback callback, String url) {
            this.params = params;
            this.callback = callback;
            this.url = url;
        }

        @Override
        protected String doInBackground(Void[] objects) {
            // A null map is replaced by an empty one, so GetJson requests the bare url instead of
            // failing on the null.
            if (params == null) {
                params = new HashMap<>();
            }
            return HttpUtil.GetJson(url, params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (callback != null) {
                callback.onCancel(null);
            }
        }

        /**
         * This override does not call super, so the no-argument onCancelled is not also triggered
         * and onCancel fires only once per cancellation.
         */
        @Override
        protected void onCancelled(String result) {
            if (callback != null) {
                callback.onCancel(result);
            }
        }

        /**
         * AsyncTask calls this on the main thread with GetJson's result, which is empty on an
         * error or a non-200 reply; it is skipped when the task was cancelled.
         */
        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (callback != null) {
                callback.onGot(json);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            if (callback != null) {
                callback.onProgress(values[0]);
            }
        }
    }

}
