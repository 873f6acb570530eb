/*
 * sendText and sendPicture build form params keyed by the conversation id, create a Message in the
 * sending state and post it through the inherited request, which returns a request id. That id
 * maps the message in mSending until onHttpSuccess or onHttpFail arrives. finish then removes the
 * entry, sets the final state and notifies the listener. A reply counts as sent only when its JSON
 * body has status 0.
 */
package com.welnedor.feedbacklib.helper;

import android.text.TextUtils;
import android.util.SparseArray;

import com.welnedor.feedbacklib.data.Message;
import com.welnedor.feedbacklib.helper.http.PostHttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Sends a reply (text or a picture) to one conversation. Each send returns its message in the
 * sending state; when the server answers, the same message turns to success or failed and goes to
 * the listener.
 */
public class SendMessageHelper extends PostHttpHelper {
  private final String mConversationId;
  /**
   * Pending messages keyed by request id. An entry lives from send until finish removes it, so a
   * late or repeated callback for the same id is ignored.
   */
  private final SparseArray<Message> mSending = new SparseArray<>();
  private OnDataChangeListener<Message> mOnDataChangeListener;

  public SendMessageHelper(String conversationId) {
    mConversationId = conversationId;
  }

  public void setOnDataChangeListener(OnDataChangeListener<Message> listener) {
    mOnDataChangeListener = listener;
  }

  /** Null for empty text: nothing is sent. */
  public Message sendText(String content) {
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    TreeMap<String, String> params = new TreeMap<>();
    params.put("feed_id", mConversationId);
    params.put("content", content);
    return send(new Message(content, System.currentTimeMillis(), Message.DIRECTION_SEND, MessageHelper.TYPE_TEXT), params, null);
  }

  /** Null when there is no such file: nothing is sent. */
  public Message sendPicture(File file) {
    if (file == null || !file.exists()) {
      return null;
    }
    TreeMap<String, String> params = new TreeMap<>();
    params.put("feed_id", mConversationId);
    TreeMap<String, ArrayList<File>> files = new TreeMap<>();
    ArrayList<File> image = new ArrayList<>();
    image.add(file);
    files.put("image", image);
    return send(new Message(file.getAbsolutePath(), System.currentTimeMillis(), Message.DIRECTION_SEND, MessageHelper.TYPE_IMAGE), params, files);
  }

  private Message send(Message message, TreeMap<String, String> params, TreeMap<String, ArrayList<File>> files) {
    message.setState(MessageHelper.STATE_SENDING);
    mSending.put(request("/v1.0/feedback/reply/", params, files), message);
    return message;
  }

  @Override public void onHttpSuccess(int requestId, String body) {
    boolean sent;
    try {
      // A missing status field yields -1, and a body that is not JSON throws; both count as
      // failed, and only status 0 is success.
      sent = new JSONObject(body).optInt("status", -1) == 0;
    } catch (Exception e) {
      sent = false;
    }
    finish(requestId, sent ? MessageHelper.STATE_SUCCESS : MessageHelper.STATE_FAILED);
  }

  @Override public void onHttpFail(int requestId, String message) {
    finish(requestId, MessageHelper.STATE_FAILED);
  }

  private void finish(int requestId, int state) {
    Message message = mSending.get(requestId);
    // Unknown or already finished ids are dropped here, so the listener sees each message at most
    // once.
    if (message == null) {
      return;
    }
    mSending.remove(requestId);
    message.setState(state);
    if (mOnDataChangeListener != null) {
      mOnDataChangeListener.onDataChanged(message);
    }
  }
}
