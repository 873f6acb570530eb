/*
 * Merges one conversation's server messages from MessageListHelper with locally sent messages that
 * are still pending. A send adds the message to both lists and reports an insert at the last
 * index. A server refresh rebuilds the list as server messages followed by the pending ones. The
 * listener receives -1 for a full change or an insert position. Each update with messages marks
 * the conversation read up to the last message's time.
 */
package com.welnedor.feedbacklib.helper;

import com.welnedor.feedbacklib.data.Message;

import java.io.File;
import java.util.ArrayList;

public class MessageHelper implements OnDataChangeListener<ArrayList<Message>> {
  public static final int STATE_SENDING = 0x01;
  public static final int STATE_FAILED = 0x02;
  public static final int STATE_SUCCESS = 0x03;

  public static final int TYPE_TEXT = 0x10;
  public static final int TYPE_IMAGE = 0x20;

  private final ArrayList<Message> mMessages = new ArrayList<>();
  private OnDataChangeListener<Integer> mOnDataChangeListener;
  /**
   * Sent messages not yet reported back by the send helper; kept so a server refresh does not drop
   * them from the list.
   */
  private ArrayList<Message> mSendingMessages = new ArrayList<>();
  private MessageListHelper mMessageListHelper;
  private SendMessageHelper mSendMessageHelper;
  private String mConversationId;

  public MessageHelper(String feedbackId) {
    mConversationId = feedbackId;
    mMessageListHelper = new MessageListHelper(feedbackId);
    mMessageListHelper.setOnDataChangeListener(this);
  }

  /**
   * Created on first send, so a conversation that is only read never builds a send helper.
   */
  private void setupSendHelper() {
    if (mSendMessageHelper == null) {
      mSendMessageHelper = new SendMessageHelper(mConversationId);
      mSendMessageHelper.setOnDataChangeListener(new OnDataChangeListener<Message>() {
        @Override public void onDataChanged(Message data) {
          // The reported message leaves the pending list but stays in mMessages until the next
          // refresh replaces it with server data.
          mSendingMessages.remove(data);
          notifyDataChanged();
          if (mMessages.size() > 0) {
            UnreadMsgHelper.getInstance().readMessage(mConversationId, mMessages.get(mMessages.size() - 1).getTime());
          }
        }
      });
    }
  }

  public void request() {
    mMessageListHelper.request();
  }

  public void sendText(String content) {
    setupSendHelper();
    appendMsg(mSendMessageHelper.sendText(content));
  }

  public void sendPicture(File file) {
    setupSendHelper();
    appendMsg(mSendMessageHelper.sendPicture(file));
  }

  private void appendMsg(Message message) {
    // A null result from the send helper adds and notifies nothing.
    if (message == null) {
      return;
    }
    mMessages.add(message);
    mSendingMessages.add(message);
    notifyDataInsert();
  }

  public void release() {
    mOnDataChangeListener = null;
    // Stops the list polling; a send that finishes later still runs, but its notification is
    // skipped because the listener is now null.
    mMessageListHelper.release();
  }

  public int getCount() {
    return mMessages.size();
  }

  public Message getItem(int position) {
    return mMessages.get(position);
  }

  private void notifyDataChanged() {
    if (mOnDataChangeListener != null) {
      // -1 tells the listener the whole list changed.
      mOnDataChangeListener.onDataChanged(-1);
    }
  }

  private void notifyDataInsert() {
    if (mOnDataChangeListener != null) {
      // Example: after the third message is appended, the reported position is 2.
      mOnDataChangeListener.onDataChanged(getCount() - 1);
    }
  }

  @Override public void onDataChanged(ArrayList<Message> data) {
    // null comes from a failed fetch and leaves the current list as it is.
    if (data != null) {
      synchronized (mMessages) {
        mMessages.clear();
        mMessages.addAll(data);
        // Pending sends are appended after server data; for example, 5 server messages plus 1
        // pending gives 6, with the pending one last.
        mMessages.addAll(mSendingMessages);
      }

      if (mMessages.size() > 0) {
        UnreadMsgHelper.getInstance().readMessage(mConversationId, mMessages.get(mMessages.size() - 1).getTime());
      }

      notifyDataChanged();
    }
  }

  public void setOnDataChangeListener(OnDataChangeListener<Integer> listener) {
    this.mOnDataChangeListener = listener;
  }
}
