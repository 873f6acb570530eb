/*
 * Wraps one shared OkHttpClient to send GET and POST requests asynchronously and report each
 * result to an HttpCallBack. Each request gets an integer id, and its Call and callback are stored
 * under that id in two SparseArrays. OkHttp's background callbacks pass the body or error message
 * to AsynchronousHandler.doMainThreadAsynchronousJob with this client as target, and run then
 * looks up the callback by id, invokes it and removes both entries. cancel removes the entries
 * early, so a later result finds no callback and is dropped.
 */
package com.welnedor.common;

import android.net.Uri;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient implements AsynchronousHandler.AsynchroCallback{
    /**
     * Message codes passed through AsynchronousHandler so run can tell success from failure.
     */
    private final int WHAT_SUCCESS = 1;
    private final int WHAT_FAIL = 2;


    /**
     * Next id to hand out; the GET and multipart paths reset it to 0 at Integer.MAX_VALUE so
     * incrementing never overflows to a negative id.
     */
    private int mRequestId = 0;

    private OkHttpClient mOkHttpClient;

    /**
     * Pending calls keyed by request id for cancel; entries are removed on delivery or
     * cancellation.
     */
    private SparseArray<Call> mCallMap;

    private SparseArray<HttpCallBack> mCallBackMap;

    private HttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000,TimeUnit.MILLISECONDS)
                .build();


        mCallMap = new SparseArray<>();
        mCallBackMap = new SparseArray<>();
    }

    private volatile static HttpClient instance;

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public int get(String url, Map<String, String> params, final HttpCallBack callBack) {
        if (params == null) {
            return get(url, callBack);
        } else {
            // Each key and value is percent-encoded, so {a=1, b=x y} gives a=1&b=x%20y once the
            // leading & is deleted; an empty map leaves the URL unchanged.
            StringBuilder builder = new StringBuilder();
            for (String key : params.keySet()) {
                builder.append("&");
                builder.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key)));
            }
            return get(builder.length() == 0 ? url : url + "?" + builder.deleteCharAt(0).toString(), callBack);
        }
    }

    public int get(String url, final HttpCallBack callBack) {
        if (mRequestId == Integer.MAX_VALUE) {
            mRequestId = 0;
        }
        final int requestId = mRequestId++;

        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = mOkHttpClient.newCall(request);
        // Both maps are filled before enqueue, so the id is registered before any result can reach
        // run.
        mCallMap.put(requestId, call);
        mCallBackMap.put(requestId, callBack);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFail(requestId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A cancelled call reports nothing, since cancel has already removed its entries.
                if (call.isCanceled()) {
                    return;
                }

                ResponseBody responseBody = response.body();
                String content;
                try {
                    // The HTTP status is not checked, so any response whose body can be read goes
                    // to success; a read error is routed to onFailure.
                    content = responseBody == null ? "" : responseBody.string();
                } catch (IOException ex) {
                    this.onFailure(call, ex);
                    return;
                }

                notifySuccess(requestId, content);
            }
        });

        return requestId;
    }



    public int post(String url, TreeMap<String, String> paramsMap, final HttpCallBack callBack) {
        return post(url, paramsMap, null, callBack);
    }

    public int post(String url, RequestBody requestBody, final HttpCallBack callBack) {
        final int requestId = mRequestId++;

        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        mCallMap.put(requestId, call);
        mCallBackMap.put(requestId, callBack);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFail(requestId, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (call.isCanceled()) {
                    return;
                }

                ResponseBody responseBody = response.body();
                String content;
                if (responseBody == null) {
                    content = "";
                } else {
                    try {
                        content = responseBody.string();
                    } catch (IOException ex) {
                        this.onFailure(call, ex);
                        return;
                    }
                }
                notifySuccess(requestId, content);
            }
        });

        return requestId;
    }

    public int post(String url, TreeMap<String, String> paramsMap, TreeMap<String, ArrayList<File>> fileMap, final HttpCallBack callBack) {

        if(mRequestId == Integer.MAX_VALUE ){
            mRequestId = 0;
        }

        // With a null url the callback fails at once on the calling thread, and the current
        // counter value is returned without being stored or incremented.
        if(url == null){
            callBack.onFail(mRequestId, "url == null");
            return mRequestId;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if( paramsMap != null){
            for( String key : paramsMap.keySet() ){
                String value = paramsMap.get(key);
                // Null values are left out of the form.
                if( value == null ){
                    continue;
                }

                builder.addFormDataPart(key, value);
            }
        }
        if (fileMap != null) {
            for( String name : fileMap.keySet() ){
                ArrayList<File> files = fileMap.get(name);
                if( files == null ){
                    continue;
                }
                for (File file : files) {
                    RequestBody body = RequestBody.create(file, MediaType.parse("*/*"));
                    builder.addFormDataPart(name, file.getName(), body);
                }
            }
        }

        return post(url, builder.build(), callBack );
    }

    public void cancel(int requestId) {
        Call call = mCallMap.get(requestId);
        if (call != null) {
            call.cancel();
            // With the entries gone, a result already on its way to run finds no callback and is
            // ignored.
            removeRequest(requestId);
        }
    }

    private void removeRequest(int requestId) {
        mCallMap.remove(requestId);
        mCallBackMap.remove(requestId);
    }

    private void notifyFail(int requestId, String errMsg) {
        AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_FAIL, requestId, 0, errMsg);
    }

    private void notifySuccess(int requestId, String content) {
        AsynchronousHandler.doMainThreadAsynchronousJob(this, WHAT_SUCCESS, requestId, 0, content);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void run(int what, int requestId, int arg2, Object obj) {
        switch (what) {
            case WHAT_SUCCESS:
                // The entries are removed after delivery, whether or not a callback was still
                // registered.
                HttpCallBack callBack = mCallBackMap.get(requestId);
                if (callBack != null) {
                    callBack.onSuccess(requestId, (String) obj);
                }
                removeRequest(requestId);
                break;
            case WHAT_FAIL:
                callBack = mCallBackMap.get(requestId);
                if (callBack != null) {
                    callBack.onFail(requestId, (String) obj);
                }
                removeRequest(requestId);
                break;
        }
    }

    public interface HttpCallBack {
        void onSuccess(int requestId, String content);

        void onFail(int requestId, String errMsg);
    }
}
