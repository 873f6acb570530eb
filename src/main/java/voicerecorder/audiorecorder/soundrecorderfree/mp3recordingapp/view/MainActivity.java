/*
 * Hosts the main screen: a two-page pager with the recorder and the file list, a drawer menu, and
 * the routing of permission and picker results into the app's audio tools. Drawer and menu actions
 * start pickers or permission requests under the REQUEST_TYPE codes. onRequestPermissionsResult
 * resumes the pending action once read access is granted, and onActivityResult turns the picked
 * content into a file path and opens the matching tool. A launch or new intent with action
 * "android.intent.action.RECORDER" makes the recorder page start recording.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.welnedor.billing.Purchasing;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityMainBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.AudioRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.InAppRecordHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.viewModel.MainActivityViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.NotificationUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PathCreator;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.PermissionsUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioCutActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.AudioSoundChangeActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.FileSelectActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SearchAudioActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SetVolumeActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.DrawerMenuAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.ViewPagerAdapter;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogUtils;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.SetRingDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.VideoToAudioDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.BaseFragment;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.FileListFragment;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.RecorderFragment;

public class MainActivity extends BaseActivity<ActivityMainBinding, MainActivityViewModel> {

    /**
     * 选择音频文件音频裁切
     */
    public static final int REQUEST_TYPE_TRIM = 10;
    /**
     * 音频变声，语音转移
     */
    public static final int REQUEST_TYPE_VOICE_CHANGE = 11;
    /**
     * 系统工具，音量调节
     */
    public static final int REQUEST_TYPE_SET_VOLUME = 12;
    /**
     * 系统设置，设置铃声
     */
    public static final int REQUEST_TYPE_RING = 13;
    /**
     * 系统工具，视频转语音
     */
    public static final int REQUEST_TYPE_V2A = 14;
    /**
     * 导入音频文件
     */
    public static final int REQUEST_TYPE_IMPORTFILES = 15;

    /**
     * Kept so new intents, back presses and forwarded results can reach the recorder page
     * directly.
     */
    private RecorderFragment recorderFragment;

    /**
     * Kept so a granted trim request can resume the drawer choice stored in its pendingTitleId.
     */
    private DrawerMenuAdapter drawerMenuAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * initView must run first, because it creates recorderFragment and drawerMenuAdapter, which
     * later callbacks use; only after setup is the recorder page reported as started.
     */
    protected void init() {

        initView();
        initConfig();
        Purchasing.INSTANCE.bindHeadView(this, (LinearLayout) findViewById(R.id.elvGroup));
        AudioRecordHelper.getInstance().recorderPageStarted();
    }

    private void initIntent(Intent intent) {
        if ("android.intent.action.RECORDER".equals(intent.getAction())) {
            // Posted to the root view so recording starts after the current layout pass, not while
            // the intent is still being delivered.
            mDataBinding.getRoot().post(() -> recorderFragment.startRecord());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches to the recorder page first so the recording started by initIntent happens on
        // the visible page.
        mDataBinding.viewPager.setCurrentItem(0);
        initIntent(intent);
    }

    private void initView() {
        List<BaseFragment> fragments = new ArrayList<>(2);
        recorderFragment = new RecorderFragment();
        // On a cold start the request travels as the "auto_recorde" argument because the fragment
        // is not attached yet; intents that reach a running activity go through onNewIntent
        // instead.
        if ("android.intent.action.RECORDER".equals(getIntent().getAction())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_recorde", true);
            recorderFragment.setArguments(bundle);
        }

        FileListFragment fileListFragment = new FileListFragment();
        fragments.add(recorderFragment);
        fragments.add(fileListFragment);
        ArrayList<String> titles = new ArrayList<>(2);
        titles.add(getResources().getString(R.string.record));
        titles.add(getResources().getString(R.string.files));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mDataBinding.viewPager.setAdapter(adapter);
        // Tabs take their labels from titles in the same order as fragments: record first, then
        // files.
        mDataBinding.tabLayout.setupWithViewPager(mDataBinding.viewPager);

        drawerMenuAdapter = new DrawerMenuAdapter(this);
        mDataBinding.elv.setAdapter(drawerMenuAdapter);

        mDataBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 hides llFile and shows ivPro; page 1 shows llFile and hides ivPro.
                mDataBinding.llFile.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mDataBinding.ivPro.setVisibility(position != 1 ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void initConfig() {
        new UriHelper().upgrade(this, false);
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setAct(this);
    }

    public void showLeft() {
        mDataBinding.drawLayout.openDrawer(Gravity.START);
    }

    public void onMultySelect() {
        FileSelectActivity.start(this, -1);
    }

    public void onSearch() {
        SearchAudioActivity.start(this);
    }

    public void onMore() {
        DialogUtils.showActionMorePopup(this, mDataBinding.tvMore);
    }

    public void toPro() {
        Purchasing.launch(this);
    }

    @Override
    public void onBackPressed() {
        // While a recording is running, back asks for confirmation, and confirming resets the
        // recorder instead of closing the activity.
        if (AudioRecordHelper.getInstance().isStarted()) {
            DialogUtils.showGiveUpRecordingDialog(MainActivity.this, () -> recorderFragment.reset());
        } else {
            finish();
        }

    }

    public void toFileList() {
        mDataBinding.viewPager.setCurrentItem(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removes the floating explanation that was shown while the system permission prompt was
        // up.
        PermissionsUtil.hideFloatPermissionTip(this);
        // Handles only requests whose permission array matches the read-audio or the read-external
        // set in length and first entry; any other request falls through untouched.
        if (permissions != null && (permissions.length == PermissionsUtil.getReadAudioPermissions().length && permissions[0].equals(PermissionsUtil.getReadAudioPermissions()[0])
                || permissions.length == PermissionsUtil.getReadExternalPermissions().length && permissions[0].equals(PermissionsUtil.getReadExternalPermissions()[0]))) {
            if (PermissionsUtil.onlyCheckPermission(this, permissions)) {
                // These getInstance calls happen only after the read access has been granted.
                MyAudioHelper.getInstance();
                AudioTagHelper.getInstance();
                LockHelper.getInstance();

                if (requestCode == REQUEST_TYPE_TRIM) {
                    // Resumes the drawer item that asked for access, using the title id it stored
                    // as pendingTitleId.
                    drawerMenuAdapter.chooseFile(this, drawerMenuAdapter.pendingTitleId);
                }

                if (requestCode == REQUEST_TYPE_VOICE_CHANGE) {
                    MyAudioHelper.getInstance();
                    // Code 11 is the request of More, Import (DialogUtils); the drawer asks under
                    // REQUEST_TYPE_TRIM. The granted permission opens the import picker.
                    Util.getFile4System(this, false, REQUEST_TYPE_IMPORTFILES, "audio/*");
                }
            } else {

                new AlertDialog.Builder(this)
                        .setMessage(R.string.tip_permission)
                        .setPositiveButton(R.string.dialog_confirm,
                                (dialog, which) -> {
                                    // If the system will still show the prompt, it asks again and
                                    // shows the floating explanation; if the user chose not to be
                                    // asked again, it opens the app's settings page under the same
                                    // request code.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[permissions.length - 1])) {
                                        ActivityCompat.requestPermissions(this, permissions, requestCode);
                                        PermissionsUtil.showFloatPermissionTip(MainActivity.this, "存储权限说明", getString(R.string.tip_write_audio_permission));
                                    } else {
                                        PermissionsUtil.toSetting(MainActivity.this, requestCode);
                                    }
                                })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder page gets the screen-capture consent (512) and the return from the
        // notification settings (which comes back cancelled) whatever their result.
        if ((requestCode == InAppRecordHelper.REQUEST_CODE || NotificationUtil.isNotificationRequest(requestCode)) && recorderFragment != null) {
            recorderFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Cancelled or failed picks stop here; only RESULT_OK opens a tool.
        if (resultCode == RESULT_OK) {
            // Chooses the directory for a picked item's path: names ending in ".mp4" in any case,
            // such as "Clip.MP4", go to the temp directory, and every other name goes to the
            // recorder directory.
            PathCreator<String> creator = new PathCreator<String>() {
                @Override
                public java.io.File createPath(String param) {
                    if (param.toLowerCase(Locale.ENGLISH).endsWith(".mp4")) {
                        return FileUtil.getTempDirectory();
                    } else {
                        return FileUtil.getAppRecorderDir();
                    }
                }
            };


            // Each code opens the tool that started the pick with the resolved path; the ring and
            // video-to-audio codes open dialogs on this activity instead of new screens.
            switch (requestCode) {

                case REQUEST_TYPE_TRIM:
                    AudioCutActivity.start(MainActivity.this, Util.getIntentPath(this, data, creator));
                    break;
                case REQUEST_TYPE_VOICE_CHANGE:
                    AudioSoundChangeActivity.start(MainActivity.this, Util.getIntentPath(this, data, creator));
                    break;
                case REQUEST_TYPE_SET_VOLUME:
                    SetVolumeActivity.start(MainActivity.this, Util.getIntentPath(this, data, creator));
                    break;
                case REQUEST_TYPE_RING:
                    new SetRingDialog().getDialog(this, Util.getIntentPath(this, data, creator)).show();
                    break;
                case REQUEST_TYPE_V2A:
                    new VideoToAudioDialog(this).convert(Util.getIntentPath(this, data, creator));
                    break;
                case REQUEST_TYPE_IMPORTFILES:
                    // A null result intent, or a null path from importFiles, imports nothing.
                    if (data != null) {
                        String outpath = Util.importFiles(this, data.getData());
                        if (outpath != null) {
                            MyAudioHelper.getInstance().importAudio(outpath);
                        }
                    }
                    break;
            }
        }
    }
}
