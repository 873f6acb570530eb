package com.welnedor.feedbacklib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnedor.feedbacklib.FeedbackManager;
import com.welnedor.feedbacklib.data.Conversation;

/** Keeps, per conversation, the time of the last message the user has seen. */
public class UnreadMsgHelper {
  private static UnreadMsgHelper sInstance;

  public static synchronized UnreadMsgHelper getInstance() {
    if (sInstance == null) {
      sInstance = new UnreadMsgHelper();
    }
    return sInstance;
  }

  private SharedPreferences preferences() {
    return FeedbackManager.getInstance().getContext().getSharedPreferences("feedback_read", Context.MODE_PRIVATE);
  }

  public void readMessage(String conversationId, long timeMs) {
    if (timeMs > preferences().getLong(conversationId, 0)) {
      preferences().edit().putLong(conversationId, timeMs).apply();
    }
  }

  /** True when the conversation was updated after the last message seen in it. */
  public boolean isUnread(Conversation conversation) {
    return conversation.getTime() > preferences().getLong(conversation.getId(), 0);
  }
}
