/*
 * Decides what the app shows first. If the agreement was accepted earlier, it goes straight to the
 * interrupted-recording check. Otherwise the consent dialog comes first, and its two callbacks
 * either continue to that check or close the app. checkInterruptFile builds an
 * InterruptRecoveryHelper whose callback opens MainActivity and finishes this screen.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.widget.TextView;

import kotlin.Unit;

import com.welnedor.recorder.Constants;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySplashBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.InterruptRecoveryHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.LinkUrlUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.SPUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.DialogKt;

/**
 * The launcher: on first run the user agreement consent, then the offer to recover an
 * interrupted recording, then the main screen.
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding, BaseViewModel> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void bindViewModel() {
    }

    @Override
    protected void init() {
        // The accepted flag is stored, so the consent dialog appears only until the user agrees
        // once.
        if (SPUtil.getInstance().isAgreementAccepted()) {
            checkInterruptFile();
            return;
        }
        String channel = App.instance.getChannel();
        // The two links of the message open in WebActivity.
        TextView message = new TextView(this);
        // A throwaway TextView turns the formatted message, with agreement and privacy URLs for
        // this channel, into linked text; only its text is passed to the dialog.
        new LinkUrlUtil().setLinkText(message, getString(R.string.agreement_consent_message,
                Constants.getAgreementUrl(channel), Constants.getPrivacyUrl(channel)));
        // The first callback handles refusal and the second acceptance; only acceptance is saved.
        DialogKt.showUserAgreementConsentDialog(this, getString(R.string.agreement_consent_title), message.getText(),
                () -> {
                    // Without guest mode the app cannot be used unless the user agrees.
                    if (AppConfigHelper.getInstance().isSupportGuestMode()) {
                        // Guest mode goes on without saving acceptance, so the consent dialog
                        // shows again on the next launch.
                        checkInterruptFile();
                    } else {
                        finish();
                    }
                    return Unit.INSTANCE;
                },
                () -> {
                    SPUtil.getInstance().setAgreementAccepted(true);
                    checkInterruptFile();
                    return Unit.INSTANCE;
                });
    }

    private void checkInterruptFile() {
        // In this class the helper's callback is the only path to MainActivity; finish() takes the
        // splash off the back stack.
        InterruptRecoveryHelper helper = new InterruptRecoveryHelper(this, () -> {
            MainActivity.start(this);
            finish();
        });
        // The recovery dialog is offered only when a file from an interrupted recording exists.
        if (helper.existsInterruptFile()) {
            helper.showRecoveryDialog();
        }
    }
}
