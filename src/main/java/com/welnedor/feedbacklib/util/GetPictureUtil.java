/*
 * getPictureFromLocal opens the system content picker for images, and the hosting activity must
 * forward its onActivityResult here. That method checks the request code, copies the chosen
 * content into a feedback folder under the cache directory and passes the copy's absolute path to
 * the listener. A cancelled pick, missing data or a failed copy produces no callback.
 */
package com.welnedor.feedbacklib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture from the device; the picked picture is copied into the app's cache
 * (so no storage permission is needed) and its path handed to the listener.
 */
public class GetPictureUtil {
  /**
   * Request code that ties the picker result back to this helper; results with other codes are
   * ignored.
   */
  private static final int REQUEST_LOCAL_PICTURE = 0x3401;

  private final Activity mActivity;
  private OnGetPictureListener mOnGetPictureListener;

  public interface OnGetPictureListener {
    void onGetPicture(String path);
  }

  public GetPictureUtil(Activity activity) {
    mActivity = activity;
  }

  public void setOnGetPictureListener(OnGetPictureListener listener) {
    mOnGetPictureListener = listener;
  }

  public void getPictureFromLocal() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    mActivity.startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_LOCAL_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
      return;
    }
    String path = copy(data.getData());
    if (path != null && mOnGetPictureListener != null) {
      mOnGetPictureListener.onGetPicture(path);
    }
  }

  private String copy(Uri uri) {
    File dir = new File(mActivity.getCacheDir(), "feedback");
    dir.mkdirs();
    // The file name is the current time in milliseconds with a .jpg suffix, whatever format was
    // picked.
    File file = new File(dir, System.currentTimeMillis() + ".jpg");
    try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file)) {
      byte[] buffer = new byte[8192];
      // Copies in 8192-byte chunks until read returns no more bytes.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return file.getAbsolutePath();
    } catch (Exception e) {
      return null;
    }
  }
}
