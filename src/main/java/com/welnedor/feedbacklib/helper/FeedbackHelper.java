/*
 * Posts a new feedback entry as a multipart request: form fields, an extra_info JSON string of
 * device details, and file parts for pictures and the log. The response only carries an id and an
 * update time, so content and category are held in fields between feedback() and the callback.
 * They are then combined into a Conversation for the single listener. Any parse error is routed to
 * onHttpFail, so the listener gets null.
 */
package com.welnedor.feedbacklib.helper;

import android.os.Build;
import android.text.TextUtils;

import com.welnedor.feedbacklib.FeedbackManager;
import com.welnedor.feedbacklib.data.Conversation;
import com.welnedor.feedbacklib.helper.http.PostHttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class FeedbackHelper extends PostHttpHelper {
  private OnDataChangeListener<Conversation> mOnDataChangeListener;
  private String mContent;
  private int mCategory;

  public FeedbackHelper() {
  }

  public void feedback(int category, String content,
      String contact, ArrayList<File> pictures, File log) {
    FeedbackManager manager = FeedbackManager.getInstance();
    TreeMap<String, String> extraInfo = new TreeMap<>();
    extraInfo.put("channel", manager.getChannel());
    extraInfo.put("sdk_int", Build.VERSION.SDK_INT + "");
    extraInfo.put("brand", Build.BRAND);
    extraInfo.put("model", Build.MODEL);

    // A second feedback() call before the first response replaces these values.
    mContent = content;
    mCategory = category;

    TreeMap<String, String> params = new TreeMap<>();
    params.put("category", category + "");
    // An empty or null contact is sent as "no set".
    params.put("contact", TextUtils.isEmpty(contact) ? "no set" : contact);
    params.put("content", content);
    params.put("user_id", FeedbackManager.getInstance().getUserId());
    params.put("version_code", manager.getVersionCode() + "");
    params.put("version_name", manager.getVersionName());
    params.put("language", manager.getLanguage());
    // TreeMap orders keys alphabetically, so extra_info lists brand, channel, model, sdk_int in
    // that order.
    params.put("extra_info", mapToJson(extraInfo));

    TreeMap<String, ArrayList<File>> files = new TreeMap<>();
    if (pictures != null) {
      files.put("image", pictures);
    }

    // The log part is added only if the file exists; otherwise has_log is 0 even when a file was
    // passed.
    if (log != null && log.exists()) {
      params.put("has_log", "1");

      ArrayList<File> logFile = new ArrayList<>();
      logFile.add(log);
      files.put("log", logFile);
    } else {
      params.put("has_log", "0");
    }
    request("/v1.0/feedback/create_feed/", params, files);
  }

  /**
   * Writes each entry as "key":"value" in map order with values copied as given; for example, two
   * entries give {"brand":"A","model":"B"}, and an empty map gives {}.
   */
  private String mapToJson(TreeMap<String, String> map) {
    Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
    if (!iterator.hasNext()) {
      return "{}";
    }

    StringBuilder sb = new StringBuilder();
    sb.append('{');
    // The loop exits through the return after the last entry, so commas only fall between entries.
    for (; ; ) {
      Map.Entry<String, String> e = iterator.next();
      String key = e.getKey();
      String value = e.getValue();
      sb.append("\"");
      sb.append(key);
      sb.append("\":\"");
      sb.append(value);
      sb.append("\"");

      if (!iterator.hasNext()) {
        return sb.append('}').toString();
      }
      sb.append(",");
    }
  }

  @Override public void onHttpSuccess(int requestId, String body) {
    try {
      JSONObject object = new JSONObject(body);
      // The server time is in seconds and is turned into milliseconds, for example 1000 becomes
      // 1000000; when it is missing, the current time is used instead.
      Conversation conversation = new Conversation(object.getString("id"), mContent,
          object.optLong("update_time", System.currentTimeMillis() / 1000) * 1000, mCategory);
      if (mOnDataChangeListener != null) {
        mOnDataChangeListener.onDataChanged(conversation);
      }
      // FeedbackManager is told of the posted feedback only after the listener has been called.
      FeedbackManager.getInstance().postFeedback();
    } catch (Exception e) {
      // A missing "id" or malformed body ends up here, and the listener receives null.
      onHttpFail(requestId, e.getMessage());
    }
  }

  @Override public void onHttpFail(int requestId, String message) {
    if (mOnDataChangeListener != null) {
      mOnDataChangeListener.onDataChanged(null);
    }
  }

  public void setOnDataChangeListener(OnDataChangeListener<Conversation> onDataChangeListener) {
    mOnDataChangeListener = onDataChangeListener;
  }
}
