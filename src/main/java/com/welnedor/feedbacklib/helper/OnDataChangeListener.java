/*
 * Callback that receives one value whose state has changed, such as a sent message.
 */
package com.welnedor.feedbacklib.helper;

public interface OnDataChangeListener<T> {
  void onDataChanged(T data);
}
