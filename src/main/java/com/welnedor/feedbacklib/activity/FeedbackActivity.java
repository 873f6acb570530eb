/*
 * Runs the screen where the user writes feedback, picks a category, attaches local pictures and
 * can include the error log before submitting. Submitting checks the text against
 * FeedbackManager's minimum length, shows a blocking spinner dialog and passes the fields to a
 * FeedbackHelper. That helper answers through onDataChanged with the created Conversation, or with
 * null on failure. Picked pictures come from GetPictureUtil, which needs onActivityResult
 * forwarded to it, and go into mPictures and the thumbnail row. Category radio buttons come from
 * CategoryHelper, and their view ids double as category ids.
 */
package com.welnedor.feedbacklib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.welnedor.feedbacklib.FeedbackManager;
import com.welnedor.feedbacklib.R;
import com.welnedor.feedbacklib.data.Category;
import com.welnedor.feedbacklib.data.Conversation;
import com.welnedor.feedbacklib.helper.CategoryHelper;
import com.welnedor.feedbacklib.helper.FeedbackHelper;
import com.welnedor.feedbacklib.helper.OnDataChangeListener;
import com.welnedor.feedbacklib.util.GetPictureUtil;
import com.welnedor.feedbacklib.util.Util;

import java.io.File;
import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
    OnDataChangeListener<Conversation> {
  private FeedbackHelper mFeedbackHelper;
  private EditText mContentView;
  private EditText mContactView;
  private LinearLayout mPictureGroupView;
  private RadioGroup mCategoryGroupView;
  private AppCompatCheckBox mLogCheckBox;
  /**
   * Paths of the attached pictures in the order they were added; the same list goes to the preview
   * screen, so list positions match the thumbnail order.
   */
  private ArrayList<String> mPictures;
  /**
   * Holds the checked radio button id, which is the Category id; it stays 0 when no categories
   * exist.
   */
  private int mCategoryId;
  private GetPictureUtil mGetPictureUtil;
  /**
   * Built lazily on the first submit and reused for later submits.
   */
  private AlertDialog mDialog;
  /**
   * Each thumbnail's tag is its path; indexOf returns the first match, so a path attached twice
   * always previews at its first position.
   */
  private View.OnClickListener mOnPictureClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      String item = (String) v.getTag();
      int index = mPictures.indexOf(item);
      PreviewPictureActivity.toThere(FeedbackActivity.this, mPictures, index);
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Replaces a translucent status bar with an opaque coloured one and resets system UI flags to
    // their defaults.
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getResources().getColor(R.color.colorUnableContent));
    window.getDecorView().setSystemUiVisibility(0);
    // This runs before setContentView, so it only affects a content child that already exists at
    // that point.
    ViewGroup contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
    View contentChild = contentView.getChildAt(0);
    if (contentChild != null) {
      ViewCompat.setFitsSystemWindows(contentChild, false);
      ViewCompat.requestApplyInsets(contentChild);
    }
    setContentView(R.layout.activity_feedback);
    // initView must run before initData, because initCategory fills the radio group found in
    // initView.
    initTitleBar();
    initView();
    initData();
  }

  private void initTitleBar() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setTitle(R.string.app_name);
  }

  private void initView() {
    mContentView = findViewById(R.id.et_content);
    mContactView = findViewById(R.id.et_contact);
    mPictureGroupView = findViewById(R.id.ll_pictures);
    mCategoryGroupView = findViewById(R.id.rg_category);
    mLogCheckBox = findViewById(R.id.checkbox);
    findViewById(R.id.ic_add).setOnClickListener(this);
    findViewById(R.id.btn_submit).setOnClickListener(this);
  }

  private void initData() {
    mFeedbackHelper = new FeedbackHelper();
    mFeedbackHelper.setOnDataChangeListener(this);
    mPictures = new ArrayList<>();
    initCategory();
  }

  private void initCategory() {
    CategoryHelper helper = new CategoryHelper(this);
    ArrayList<Category> categories = helper.getCategories();
    // With an empty list, the layout's own radio group contents stay, no listener is attached, and
    // mCategoryId stays 0.
    if (categories.size() > 0) {
      mCategoryGroupView.removeAllViews();
      for (Category category : categories) {
        RadioButton item = (RadioButton) LayoutInflater.from(this)
            .inflate(R.layout.layout_category_item, mCategoryGroupView, false);
        item.setText(category.title);
        // CategoryHelper numbers categories from 1, so the checkedId seen by the listener equals
        // the category id.
        item.setId(category.id);
        mCategoryGroupView.addView(item);
      }
      // The listener is attached before check() runs, so the initial check also sets mCategoryId
      // to the first category's id.
      mCategoryGroupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
          mCategoryId = checkedId;
        }
      });
      mCategoryGroupView.check(categories.get(0).id);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.history, menu);
    return true;
  }

  /**
   * Every menu item opens the conversation history and is reported as handled.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent = new Intent(this, ConversationActivity.class);
    startActivity(intent);
    return true;
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (R.id.btn_submit == id) {
      String content = mContentView.getText().toString();
      int minLength = FeedbackManager.getInstance().getMinContentLength();
      int length = content.length();
      // Example: with a minimum of 10, a 9-character text shows the limit toast and sends nothing.
      if (length < minLength) {
        Toast.makeText(getApplicationContext(),
            String.format(getString(R.string.feedback_content_limit), minLength), Toast.LENGTH_LONG).show();
        return;
      }
      ArrayList<File> files = null;
      // mPictures is created in initData, so with no pictures this yields an empty list, not null.
      if (mPictures != null) {
        files = new ArrayList<>(mPictures.size());
        for (String picture : mPictures) {
          files.add(new File(picture));
        }
      }
      File log = null;
      if (mLogCheckBox.isChecked()) {
        // Only a checked box attaches the log; FeedbackHelper still drops it if the file does not
        // exist.
        log = FeedbackManager.getInstance().getErrLogFile();
      }
      if (mDialog == null) {
        int padding = Util.dp2px(this, 30);
        ProgressBar bar = new ProgressBar(this);
        bar.setPadding(padding, padding, padding, padding);
        mDialog = new AlertDialog.Builder(this).setView(bar).setCancelable(false).create();
      }
      mDialog.show();
      // The dialog stays up until onDataChanged dismisses it, since it cannot be cancelled.
      mFeedbackHelper.feedback(mCategoryId, content, mContactView.getText().toString(), files, log);
    } else if (R.id.ic_add == id) {
      int maxPictureCount = FeedbackManager.getInstance().getMaxPictureCount();
      // Example: with a maximum of 3 and 3 attached, the toast shows 3 and the picker does not
      // open; this screen has no way to remove a picture.
      if (mPictures.size() >= maxPictureCount) {
        Toast.makeText(getApplicationContext(),
            String.format(getString(R.string.feedback_picture_limit), maxPictureCount), Toast.LENGTH_LONG).show();
        return;
      }
      getPictureFromLocal();
    }
  }

  @Override public void onDataChanged(Conversation data) {
    // The dialog is only touched while the activity is alive, but the toast and navigation below
    // run either way.
    if (!isFinishing() && !isDestroyed()) {
      if (mDialog != null && mDialog.isShowing()) {
        mDialog.dismiss();
      }
    }
    // null means the request or its response parsing failed; success opens the new conversation
    // and closes this form.
    if (data == null) {
      Toast.makeText(getApplicationContext(), getString(R.string.fail_retry), Toast.LENGTH_LONG).show();
    } else {
      MessageActivity.toThere(this, data);
      finish();
    }
  }

  private void getPictureFromLocal() {
    // Created once, so the picked-path callback is registered a single time and routes every path
    // into addPicture.
    if (mGetPictureUtil == null) {
      mGetPictureUtil = new GetPictureUtil(this);
      mGetPictureUtil.setOnGetPictureListener(new GetPictureUtil.OnGetPictureListener() {
        @Override public void onGetPicture(String path) {
          addPicture(path);
        }
      });
    }
    mGetPictureUtil.getPictureFromLocal();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The picker result arrives here and has to be handed on, or picked pictures never reach
    // addPicture.
    if (mGetPictureUtil != null) {
      mGetPictureUtil.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Tells FeedbackManager the feedback page has been left.
    FeedbackManager.getInstance().exitFeedbackPage();
  }

  private void addPicture(String path) {
    // A null path from the picker adds nothing.
    if (path != null) {
      mPictures.add(path);
      ImageView item = (ImageView) LayoutInflater.from(this)
          .inflate(R.layout.layout_picture_item, mPictureGroupView, false);
      Glide.with(this).load(path).into(item);
      item.setTag(path);
      mPictureGroupView.addView(item);
      item.setOnClickListener(mOnPictureClickListener);
    }
  }
}
