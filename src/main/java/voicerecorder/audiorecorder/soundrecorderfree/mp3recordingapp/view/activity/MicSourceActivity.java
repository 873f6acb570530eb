/*
 * Lets the user pick a recording source mode and set a gain for each of its sources, using the
 * AudioSourceHandler and RecorderConfigHandler held by the AudioRecordHelper singleton. When
 * sourceHandler.setup calls back, setupViews draws a mode: the Bluetooth device row, a numbered
 * description and one slider per AudioSourceItem. Choosing a mode in the popup list (ModeAdapter)
 * only changes selectedMode and the screen. The submit button hands selectedMode to
 * selectRecordMode, and going back with a different mode asks for confirmation. On Android 12 and
 * later, Bluetooth modes first need BLUETOOTH_CONNECT, which is requested through PermissionsUtil
 * and handled in onRequestPermissionsResult.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.welnedor.common.ThreadPoolUtil;

import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityMicSourceBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioSourceHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioSourceHandler.AudioSourceItem;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioSourceHandler.AudioSourceMode;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.RecorderConfigHandler;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.LinkUrlUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.RecordScreenTipDialog;

public class MicSourceActivity extends
    BaseActivity<ActivityMicSourceBinding, BaseViewModel> implements View.OnClickListener {

  private View bluetoothGroupView;
  private TextView bluetoothNameView;
  private TextView sourceTitleView;
  private ImageView arrowView;
  private LinearLayout volumeGroupView;
  private TextView modeDescView;

  private AudioSourceHandler sourceHandler;
  /**
   * The mode shown on screen but not yet applied. It stays null until setup has called back, and
   * onBackPressed compares it with sourceHandler.getCurrentMode().
   */
  private AudioSourceMode selectedMode;
  /**
   * Built on the first showPopupWindow call and reused afterwards. It is dismissed in onDestroy so
   * the window does not outlive the activity.
   */
  private PopupWindow popupWindow;
  private RecorderConfigHandler recorderConfigHandler;
  /**
   * Created only when a Bluetooth permission request is first needed. While it is null,
   * onRequestPermissionsResult does nothing.
   */
  private PermissionsUtil permissionsUtil;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_mic_source;
  }

  @Override
  protected void initViewModel() {

  }

  @Override
  protected void init() {

    initToolbar();

    bluetoothGroupView = findViewById(R.id.bluetooth_group);
    bluetoothNameView = bluetoothGroupView.findViewById(R.id.tv_device_name);

    sourceTitleView = findViewById(R.id.tv_source_title);
    arrowView = findViewById(R.id.ic_arrow);
    volumeGroupView = findViewById(R.id.ll_volume_group);

    modeDescView = findViewById(R.id.tv_mode_desc);

    recorderConfigHandler = AudioRecordHelper.getInstance().getRecorderConfigHandler();
    sourceHandler = AudioRecordHelper.getInstance().getAudioSourceHandler();
    // The title and submit listeners are attached inside the callback, so neither can react before
    // setupViews has set selectedMode.
    sourceHandler.setup(() -> {
      setupViews(sourceHandler.getCurrentMode());

      sourceTitleView.setOnClickListener(this);
      findViewById(R.id.btn_submit).setOnClickListener(this);
    });

    // Reads and marks the "source_mode" unread flag on a pool thread. The popup is posted to
    // sourceTitleView so showAsDropDown runs once the anchor is attached.
    ThreadPoolUtil.getInstance().execute(() -> {
      if (SPUtil.getInstance().unreadItemShowAble("source_mode")) {
        SPUtil.getInstance().unreadItemShown("source_mode");
        runOnUiThread(() -> {
          sourceTitleView.post(this::showPopupWindow);
        });
      }
    });

    bluetoothNameView.setOnClickListener(this);
    findViewById(R.id.ic_device_setting).setOnClickListener(this);
    // Root clicks reach onClick, whose first step dismisses an open popup. Because the popup is
    // not focusable, touches outside it go to these views.
    findViewById(R.id.rootView).setOnClickListener(this);
  }

  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);
    setTitle(R.string.recorder_mic_source);
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Refreshes the device name on return, for example after the user has visited the Bluetooth
    // settings screen.
    if (bluetoothGroupView.getVisibility() == View.VISIBLE) {
      setBluetoothName();
    }
  }

  @Override
  protected void onDestroy() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void bindViewModel() {

  }

  private void setupViewsToBluetoothMode() {
    setupViews(AudioSourceHandler.AudioSource.BLUETOOTH);
  }

  private void setBluetoothName() {
    AudioDeviceInfo mic = sourceHandler.getConnectedBluetoothMic();
    if (mic == null) {
      bluetoothNameView.setText(R.string.connect_bluetooth_devices);
    } else {
      // getProductName needs API 23; on older devices a connected mic leaves the previous text in
      // place.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        bluetoothNameView.setText(mic.getProductName());
      }
    }
  }

  private void setupViews(int selectedSource) {

    // Rebuilds every mode-dependent view for a source value and records the matching mode in
    // selectedMode.
    if (sourceHandler.isBluetoothMode(selectedSource)) {
      bluetoothGroupView.setVisibility(View.VISIBLE);
      setBluetoothName();
    } else {
      bluetoothGroupView.setVisibility(View.GONE);
    }

    AudioSourceMode source = sourceHandler.getAudioSourceMode(selectedSource);
    this.selectedMode = source;

    sourceTitleView.setText(source.getTitle());
    int[] desc = source.getDesc();
    if (desc == null || desc.length == 0) {
      modeDescView.setVisibility(View.GONE);
    } else {
      modeDescView.setVisibility(View.VISIBLE);
      // Two description ids A and B produce "1. A<br/>2. B". LinkUrlUtil then renders this markup
      // with links.
      String descText = "";
      descText += "1. " + Util.getString(desc[0]);
      for (int i = 1; i < desc.length; i++) {
        descText += "<br/>";
        descText += (i + 1) + ". " + Util.getString(desc[i]);
      }
      new LinkUrlUtil().setLinkText(modeDescView, descText);
    }

    List<AudioSourceItem> audioSourceConfigs = source.getConfigs();

    LayoutInflater inflater = LayoutInflater.from(this);
    // Clearing first means that switching modes replaces the slider rows instead of appending to
    // them.
    volumeGroupView.removeAllViews();
    for (AudioSourceItem audioSourceConfig : audioSourceConfigs) {
      View view = inflater
          .inflate(R.layout.layout_mic_volume_item, volumeGroupView, false);
      bindVolumeItemView(audioSourceConfig, view);
      volumeGroupView.addView(view);
    }
  }

  private void bindVolumeItemView(AudioSourceItem item, View view) {
    TextView itemTitleView = view.findViewById(R.id.tv_item_title);
    TextView itemValueView = view.findViewById(R.id.tv_item_value);
    Slider itemSlider = view.findViewById(R.id.slider_item);

    itemTitleView.setText(item.getAudioSourceTitle());
    // The listener is added before setValue so the initial value also fills the percent label. The
    // value is truncated: a gain of 0.756 shows "75%", and setGain is written back with the same
    // value.
    itemSlider.addOnChangeListener((slider, value, fromUser) -> {
      int valueInt = (int) (value * 100);
      itemValueView.setText(valueInt + "%");
      item.setGain(value);
    });
    itemSlider.setValue(item.getGain());
  }

  @Override
  public void onClick(View v) {
    // While the popup is open, any click only closes it and does not run its usual action.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      return;
    }

    int id = v.getId();
    if (id == R.id.btn_submit) {
      // A Bluetooth mode with no connected mic is not committed. The device name is refreshed and
      // the user is offered the system Bluetooth settings.
      if (sourceHandler.isBluetoothMode(selectedMode) && !sourceHandler
          .isBluetoothMicConnected()) {
        setBluetoothName();
        new AlertDialog.Builder(this).setMessage(R.string.tip_connect_bluetooth_devices)
            .setPositiveButton(R.string.setting, (dialog, which) -> {
              startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            })
            .setNegativeButton(R.string.dialog_cancel, null)
            .show();
        return;
      }
      // finish is passed as the callback for the completed selection.
      recorderConfigHandler.selectRecordMode(this, selectedMode, this::finish);
    } else if (id == R.id.tv_source_title) {
      showPopupWindow();
    } else if (id == R.id.tv_device_name || id == R.id.ic_device_setting) {
      startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
  }

  private void showPopupWindow() {

    // Showing a window for an activity that is finishing or destroyed fails, so both guards bail
    // out early.
    if (isFinishing() || isDestroyed()) {
      return;
    }

    if (popupWindow == null) {
      View contentView = LayoutInflater.from(this).inflate(R.layout.layout_mode_pop_layout, null);
      RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));

      ModeAdapter adapter = new ModeAdapter(this);
      recyclerView.setAdapter(adapter);

      adapter.submitList(sourceHandler.getAudioSourceModes());
      adapter.setOnItemClickListener((view, index, tag) -> {
        // When checkGuestAndShow returns true, the tap is ignored and the popup stays open.
        if (AppConfigHelper.getInstance().checkGuestAndShow(MicSourceActivity.this)) {
          return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
          popupWindow.dismiss();
        }

        int sourceValue = tag.getMode();
        // Non-Bluetooth modes apply immediately. Remote submix also shows the record-screen tip
        // when the "setting" flag still allows it.
        if (!sourceHandler.isBluetoothMode(sourceValue)) {
          setupViews(sourceValue);
          if (sourceHandler.isRemoteSubmix(sourceValue) && SPUtil.getInstance()
              .recordScreenTipShowAble("setting")) {
            safeShowDialog(new RecordScreenTipDialog(this).getDialog());
            SPUtil.getInstance().recordScreenTipShown("setting");
          }
          return;
        }

        // On API 31 and later, both permissions must already be granted to switch directly.
        // Otherwise a request is made, and the switch happens in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          String[] permission = new String[]{
              Manifest.permission.BLUETOOTH_CONNECT,
              Manifest.permission.MODIFY_AUDIO_SETTINGS
          };

          if (PermissionsUtil.onlyCheckPermission(this, permission)) {
            setupViewsToBluetoothMode();
          } else {
            if (permissionsUtil == null) {
              permissionsUtil = new PermissionsUtil(this);
            }
            permissionsUtil.requestPermissions(permission);
          }
        } else {
          setupViewsToBluetoothMode();
        }
      });

      // The popup spans the full width. Dismissing it by any path resets the arrow that is turned
      // to 180 when it opens.
      popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setOutsideTouchable(false);
      popupWindow.setOnDismissListener(() -> arrowView.setRotation(0));
    }

    if (isFinishing() || isDestroyed()) {
      return;
    }

    popupWindow.showAsDropDown(sourceTitleView);
    arrowView.setRotation(180);
  }

  @Override
  public void onBackPressed() {

    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
      return;
    }

    // Leaving with a mode that differs from the current one asks for confirmation first, because
    // the change has not been applied.
    if (selectedMode != null && selectedMode.getMode() != sourceHandler.getCurrentMode()) {
      new AlertDialog.Builder(this).setMessage(R.string.give_up_setting)
          .setPositiveButton(R.string.dialog_confirm, (d, w) -> super.onBackPressed())
          .setNegativeButton(R.string.dialog_cancel, null)
          .show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // requestCode is ignored, so every permission result runs this check.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (permissionsUtil != null) {

        String[] permission = new String[]{
            Manifest.permission.BLUETOOTH_CONNECT
        };

        // Only BLUETOOTH_CONNECT is rechecked here. If it is denied and no rationale is to be
        // shown, typically meaning "don't ask again", the user is sent toward the app's settings.
        if (permissionsUtil.onlyCheckPermission(permission)) {
          setupViewsToBluetoothMode();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
          new AlertDialog.Builder(this).setMessage(R.string.request_bluetooth_msg)
              .setPositiveButton(R.string.setting, (d, w) -> {
                permissionsUtil.toSetting();
              })
              .setNegativeButton(R.string.dialog_cancel, null)
              .show();
        }
      }
    }
  }

  public static void toThere(Activity activity) {
    activity.startActivity(new Intent(activity, MicSourceActivity.class));
  }

  /**
   * Items are compared by identity, and areContentsTheSame is always true, so resubmitting the
   * same mode objects never rebinds rows. All rows share one click listener, which reads the
   * holder from the view tag and takes its position at click time.
   */
  public static class ModeAdapter extends
      ListAdapter<AudioSourceMode, ModeViewHolder> {

    private View.OnClickListener clickListener;
    private OnItemActionListener<AudioSourceMode> onItemClickListener;

    private final Drawable proDrawable;

    ModeAdapter(Context context) {
      super(new DiffUtil.ItemCallback<AudioSourceMode>() {
        @Override
        public boolean areItemsTheSame(@NonNull AudioSourceMode oldItem,
            @NonNull AudioSourceMode newItem) {
          return oldItem == newItem;
        }

        @Override
        public boolean areContentsTheSame(@NonNull AudioSourceMode oldItem,
            @NonNull AudioSourceMode newItem) {
          return true;
        }
      });

      // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds variant,
      // draws using whatever bounds the drawable already has.
      proDrawable = context.getDrawable(R.drawable.ic_pro_b);
      proDrawable.setBounds(0, 0, Util.dp2px(38), Util.dp2px(16));

      clickListener = v -> {
        Object tag = v.getTag(R.id.click_tag);
        if (tag instanceof ModeViewHolder) {
          int index = ((ModeViewHolder) tag).getAdapterPosition();
          // The position is NO_POSITION for a holder that is being removed or not yet laid out.
          // The upper bound guards against a list that has shrunk.
          if (index != RecyclerView.NO_POSITION && index < getItemCount()) {
            if (onItemClickListener != null) {
              onItemClickListener.onItemAction(v, index, getItem(index));
            }
          }
        }
      };
    }

    @NonNull
    @Override
    public ModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ModeViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_audio_mode_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ModeViewHolder holder, int position) {
      AudioSourceMode item = getItem(position);
      holder.titleView.setText(item.getTitle());
      holder.channelsView.setText(item.getChannelsText());
      // Passing null for non-pro modes clears the badge that a recycled holder may still carry.
      holder.titleView.setCompoundDrawables(null, null, item.isProMode() ? proDrawable : null,
          null);
      holder.itemView.setTag(R.id.click_tag, holder);
      holder.itemView.setOnClickListener(clickListener);
    }

    public void setOnItemClickListener(
        OnItemActionListener<AudioSourceMode> onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
    }
  }

  public interface OnItemActionListener<T> {

    /**
     * Receives the clicked view, its adapter position and the item at that position.
     */
    void onItemAction(View view, int index, T tag);
  }

  public static class ModeViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    TextView channelsView;

    public ModeViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_mode_title);
      channelsView = itemView.findViewById(R.id.tv_mode_channels);
    }
  }
}
