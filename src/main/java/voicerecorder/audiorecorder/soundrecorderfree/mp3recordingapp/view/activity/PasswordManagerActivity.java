/*
 * Runs a verify-then-reset flow for the recording lock. A tap on set password or set protection
 * records the view id in mActionId and asks the LockHelper singleton to verify. Its onVerified
 * callback then branches on that saved id to reset either the password or the protection, and
 * onResetCompleted shows a success toast. The listeners are registered on the singleton in
 * onCreate and cleared in onDestroy.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

public class PasswordManagerActivity extends AppCompatActivity implements View.OnClickListener, LockHelper.OnVerifiedListener, LockHelper.OnResetListener {

    /**
     * Holds the id of the last tapped option, which onVerified reads, so onClick must set it
     * before verification starts. Any id other than the two set options makes onVerified do
     * nothing.
     */
    private int mActionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manager);
        initToolbar();
        findViewById(R.id.tv_set_password).setOnClickListener(this);
        findViewById(R.id.tv_set_protection).setOnClickListener(this);
        findViewById(R.id.tv_forgot).setOnClickListener(this);
        LockHelper.getInstance().setOnVerifiedListener(this);
        LockHelper.getInstance().setOnResetListener(this);
    }
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        setTitle(R.string.setting);
    }

    @Override
    public void onClick(View view) {
        mActionId = view.getId();
        switch (view.getId()) {
            case R.id.tv_set_password:
            case R.id.tv_set_protection:
                LockHelper.getInstance().viewLockAudio(this, null);
                break;

            case R.id.tv_forgot:
                // When Util.toEmailWithResult returns false, a WebActivity opens the FAQ detail
                // page for the device locale's language instead.
                if (!Util.toEmailWithResult(this)) {
                    WebActivity.start(this, null, UriHelper.getFAQDetailUrl(Util.getLocale().getLanguage(), 11));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the singleton no longer calls back into, or holds, this destroyed activity.
        LockHelper.getInstance().setOnVerifiedListener(null);
        LockHelper.getInstance().setOnResetListener(null);
    }

    @Override
    public void onVerified(MyAudio myAudio) {
        switch (mActionId) {
            case R.id.tv_set_password:
                LockHelper.getInstance().resetPassword(this);
                break;

            case R.id.tv_set_protection:
                LockHelper.getInstance().resetProtection(this);
                break;
        }
    }

    @Override
    public void onResetCompleted() {
        Util.toast(R.string.set_successfully);
    }
}
