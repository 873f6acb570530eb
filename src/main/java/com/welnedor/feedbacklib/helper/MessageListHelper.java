/*
 * Polls the detail endpoint for one conversation every 15 seconds once request() is called. Each
 * server entry becomes one or more Message items marked as sent successfully, and the whole list
 * goes to the listener. A failed request or any parse error delivers null instead. release()
 * clears the listener and stops polling.
 */
package com.welnedor.feedbacklib.helper;

import android.os.Handler;
import android.text.TextUtils;

import com.welnedor.feedbacklib.data.Message;
import com.welnedor.feedbacklib.helper.http.GetHttpHelper;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListHelper extends GetHttpHelper {
  private OnDataChangeListener<ArrayList<Message>> mOnDataChangeListener;
  private Handler mHandler = new Handler();
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      load();
      // Reschedules itself, so polling lasts until release() removes the callback.
      mHandler.postDelayed(mRunnable, 15000);
    }
  };
  private String mConversationId;

  public MessageListHelper(String conversationId) {
    mConversationId = conversationId;
  }

  public void request() {
    mHandler.removeCallbacks(mRunnable);
    mHandler.post(mRunnable);
  }

  public void release() {
    // Clearing the listener first means a response that is already in flight is dropped.
    mOnDataChangeListener = null;
    mHandler.removeCallbacks(mRunnable);
  }

  private void load() {
    TreeMap<String, String> params = new TreeMap<>();
    params.put("feed_id", mConversationId);
    request("/v1.0/feedback/detail/", params);
  }

  /**
   * An empty or null body yields null, which onHttpSuccess treats as a failure.
   */
  private ArrayList<Message> parserFromJson(String body) {
    if (TextUtils.isEmpty(body)) {
      return null;
    }

    try {
      JSONObject respRoot = new JSONObject(body);
      JSONArray array = respRoot.getJSONArray("list");
      ArrayList<Message> messages = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        JSONObject message = array.getJSONObject(i);
        JSONArray images = message.optJSONArray("image");
        String text = message.optString("content");
        // time and type are required, so an entry missing either makes the whole parse return
        // null.
        long time = message.getLong("time");
        int direction = message.getInt("type");
        if (images == null || images.length() == 0) {
          addMessageToArr(text, time, direction, MessageHelper.TYPE_TEXT, messages);
        } else {
          for (int j = 0; j < images.length(); j++) {
            String url = images.getString(j);
            addMessageToArr(url, time, direction, MessageHelper.TYPE_IMAGE, messages);
          }
          if (!TextUtils.isEmpty(text)) {
            addMessageToArr(text, time, direction, MessageHelper.TYPE_TEXT, messages);
          }
        }
      }
      return messages;
    } catch (Exception e) {
      return null;
    }
  }

  private void addMessageToArr(String content, long time, int direction, int type, ArrayList<Message> messages) {
    // The server time is in seconds and is stored in milliseconds.
    Message message = new Message(content, time * 1000, direction, type);
    message.setState(MessageHelper.STATE_SUCCESS);
    messages.add(message);
  }

  @Override public void onHttpSuccess(int requestId, String body) {
    // Parsing happens even with no listener, but the result is then discarded.
    ArrayList<Message> messages = parserFromJson(body);
    if (mOnDataChangeListener != null) {
      if (messages == null) {
        onHttpFail(requestId, "");
        return;
      }
      mOnDataChangeListener.onDataChanged(messages);
    }
  }

  @Override public void onHttpFail(int requestId, String message) {
    if (mOnDataChangeListener != null) {
      mOnDataChangeListener.onDataChanged(null);
    }
  }

  public void setOnDataChangeListener(OnDataChangeListener<ArrayList<Message>> onDataChangeListener) {
    mOnDataChangeListener = onDataChangeListener;
  }
}
