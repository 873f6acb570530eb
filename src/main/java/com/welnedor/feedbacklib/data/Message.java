package com.welnedor.feedbacklib.data;

/**
 * One message of a conversation: text, or a picture (content is then its URL or local path). The
 * direction is the server's "type": sent by the user or received from the support side.
 */
public class Message {
  public static final int DIRECTION_SEND = 1;
  public static final int DIRECTION_RECEIVE = 2;

  private final String content;
  private final long time;
  private final int direction;
  private final int type;
  private int state;

  public Message(String content, long time, int direction, int type) {
    this.content = content;
    this.time = time;
    this.direction = direction;
    this.type = type;
  }

  public String getContent() {
    return content;
  }

  public long getTime() {
    return time;
  }

  public int getDirection() {
    return direction;
  }

  public int getType() {
    return type;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }
}
