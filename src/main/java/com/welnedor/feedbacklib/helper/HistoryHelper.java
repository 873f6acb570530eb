/*
 * Fetches the user's feedback history, either once or polling every 15 seconds after request().
 * Each successful parse replaces mConversations as a whole and passes the new count to every
 * registered listener. Failed requests and unparsable bodies leave the list and listeners
 * untouched. release() stops polling and drops all listeners.
 */
package com.welnedor.feedbacklib.helper;

import android.os.Handler;
import android.text.TextUtils;

import com.welnedor.feedbacklib.data.Conversation;
import com.welnedor.feedbacklib.helper.http.GetHttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryHelper extends GetHttpHelper {
  /**
   * The no-argument Handler binds to the current thread's Looper, so the helper must be created on
   * a looper thread, and the polling runs there.
   */
  private Handler mHandler = new Handler();
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      load();
      // Schedules itself again, so polling continues until removeCallbacks is called.
      mHandler.postDelayed(mRunnable, 15000);
    }
  };
  private ArrayList<Conversation> mConversations = new ArrayList<>();
  private ArrayList<OnDataChangeListener<Integer>> mOnItemChangeListeners = new ArrayList<>();

  public HistoryHelper() {
  }

  public void addOnItemChangeListener(OnDataChangeListener<Integer> listener) {
    mOnItemChangeListeners.add(listener);
  }

  public void removeOnItemChangeListener(OnDataChangeListener<Integer> listener) {
    mOnItemChangeListeners.remove(listener);
  }

  public void release() {
    mOnItemChangeListeners.clear();
    mHandler.removeCallbacks(mRunnable);
  }

  public void request() {
    // Removing first keeps repeated request() calls from starting parallel polling chains.
    mHandler.removeCallbacks(mRunnable);
    mHandler.post(mRunnable);
  }

  public void requestOnce() {
    load();
  }

  public int getCount() {
    return mConversations.size();
  }

  public Conversation getItem(int position) {
    return mConversations.get(position);
  }

  private void load() {
    request("/v1.0/feedback/history/", null);
  }

  private boolean parserFromJson(String body) {
    // The list is filled into a temporary copy and swapped in only when every entry parses, so one
    // bad entry keeps the old data; last_reply is optional, while id, update_time and category are
    // required.
    if (TextUtils.isEmpty(body)) {
      return false;
    }

    try {
      JSONObject respRoot = new JSONObject(body);
      JSONArray array = respRoot.getJSONArray("list");
      ArrayList<Conversation> conversations = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        JSONObject feedback = array.getJSONObject(i);
        String reply = feedback.optString("last_reply");
        conversations.add(new Conversation(feedback.getString("id"), reply, feedback.getLong("update_time") * 1000,
            feedback.getInt("category")));
      }
      mConversations.clear();
      mConversations.addAll(conversations);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  private void notifyDataChanged() {
    for (int i = 0; i < mOnItemChangeListeners.size(); i++) {
      OnDataChangeListener<Integer> listener = mOnItemChangeListeners.get(i);
      if (listener != null) {
        // Listeners receive the new item count, not the changed position.
        listener.onDataChanged(mConversations.size());
      }
    }
  }

  @Override public void onHttpSuccess(int requestId, String body) {
    if (parserFromJson(body)) {
      notifyDataChanged();
    }
  }

  @Override public void onHttpFail(int requestId, String message) {
  }

  public ArrayList<Conversation> getConversations() {
    // Returns the live list that later refreshes clear and refill.
    return mConversations;
  }
}
