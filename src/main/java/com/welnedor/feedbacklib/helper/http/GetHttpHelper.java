package com.welnedor.feedbacklib.helper.http;

import com.welnedor.common.HttpClient;
import com.welnedor.feedbacklib.FeedbackManager;

import java.util.TreeMap;

/**
 * A GET to the feedback server, with the app id and user id added to the params. The result comes
 * on the main thread with its request id.
 */
public abstract class GetHttpHelper implements HttpClient.HttpCallBack {

  protected int request(String path, TreeMap<String, String> params) {
    FeedbackManager manager = FeedbackManager.getInstance();
    TreeMap<String, String> all = params == null ? new TreeMap<String, String>() : new TreeMap<>(params);
    all.put("app_id", manager.getAppId());
    all.put("user_id", manager.getUserId());
    return HttpClient.getInstance().get(manager.getBaseUrl() + path, all, this);
  }

  @Override public void onSuccess(int requestId, String result) {
    onHttpSuccess(requestId, result);
  }

  @Override public void onFail(int requestId, String msg) {
    onHttpFail(requestId, msg);
  }

  public abstract void onHttpSuccess(int requestId, String body);

  public abstract void onHttpFail(int requestId, String message);
}
