/*
 * Lists the audio tags in a RecyclerView through ManagerTagAdapter and adds new tags entered in a
 * SimpleEditDialog opened from the options menu. The activity registers itself with the
 * AudioTagHelper singleton as a data-change listener in init and unregisters in onDestroy, so
 * those two calls must stay paired. The tag counts it receives decide whether an empty-state view
 * is shown.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityManagerTagBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.ManagerTagAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.OnActionListener;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.SimpleEditDialog;

public class ManagerTagActivity extends BaseActivity<ActivityManagerTagBinding, BaseViewModel>
    implements AudioTagHelper.OnDataChangedListener {

  private View mEmptyView;
  private ManagerTagAdapter mAdapter;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_manager_tag;
  }

  @Override
  protected void initViewModel() {

  }

  @Override
  protected void init() {

    initToolbar();

    // The loading indicator is hidden at once because the tag count is read synchronously a few
    // lines below.
    findViewById(R.id.ll_loading).setVisibility(View.GONE);

    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(mAdapter = new ManagerTagAdapter(this));

    // Registration happens after mAdapter is assigned, so callbacks and the add handler find the
    // adapter already set.
    AudioTagHelper.getInstance().addOnDataChangedListener(this);

    // Called by hand once so the empty view matches the current count before any change
    // notification arrives.
    onDataChanged(AudioTagHelper.getInstance().getTags().size());
  }

  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
    setTitle(R.string.select_tag);
  }

  @Override
  protected void bindViewModel() {

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.manager_tag, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {

    SimpleEditDialog editDialog = new SimpleEditDialog(this, Util.getString(R.string.new_tag),"");
    editDialog.setOnActionListener(new OnActionListener<String>() {
      @Override
      public void onPositiveAction(String data) {
        // The list is only touched when addTag returns non-null. The new row is announced at
        // position 0, and the range change from 0 to getItemCount() rebinds every row below it.
        if (AudioTagHelper.getInstance().addTag(data) != null && mAdapter != null){
          int top = 0;
          mAdapter.notifyItemInserted(top);
          mAdapter.notifyItemRangeChanged(top,mAdapter.getItemCount());
        }
      }

      @Override
      public void onNegativeAction() {

      }
    });
    editDialog.show();

    return true;
  }

  @Override
  protected void onDestroy() {
    AudioTagHelper.getInstance().removeOnDataChangedListener(this);
    super.onDestroy();
  }

  @Override
  public void onDataChanged(int tagSize) {
    // A ViewStub can be inflated only once and is removed from the hierarchy when inflated.
    // mEmptyView therefore caches the inflated view, and the stub is looked up only on the first
    // zero count.
    if (tagSize == 0) {
      if (mEmptyView == null) {
        ViewStub viewStub = findViewById(R.id.viewStub);
        mEmptyView = viewStub.inflate();
      }
      mEmptyView.setVisibility(View.VISIBLE);
    } else {
      // A non-zero count with no empty view yet means it was never shown, so there is nothing to
      // hide.
      if (mEmptyView == null) {
        return;
      }
      mEmptyView.setVisibility(View.GONE);
    }
  }
}
