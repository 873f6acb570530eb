package com.welnedor.feedbacklib.data;

import java.io.Serializable;

/** One feedback thread: its server id, the text shown for it, its last update time and category. */
public class Conversation implements Serializable {
  private final String id;
  private final String content;
  private final long time;
  private final int category;

  public Conversation(String id, String content, long time, int category) {
    this.id = id;
    this.content = content;
    this.time = time;
    this.category = category;
  }

  public String getId() {
    return id;
  }

  public String getContent() {
    return content;
  }

  public long getTime() {
    return time;
  }

  public int getCategory() {
    return category;
  }
}
