/*
 * Gives every screen a data-bound content view and a fixed order of setup hooks. It also provides
 * shared helpers: one lazily created loading dialog, show and dismiss guards that skip finishing
 * or destroyed activities, a rate prompt driven by AppConfigHelper values, and a slot that passes
 * onActivityResult to a pending SetRingDialog. Each onResume is reported to RateHelper.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mibezo.ratelib.RateHelper;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.AppConfigHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FeedbackAPI;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.ProgressDialog;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.SetRingDialog;

/**
 * Base of the app's screens: binds getLayoutResId(), then runs initViewModel, bindViewModel and
 * init in that order. Subclasses that have a view model assign mViewModel in initViewModel.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {

    /**
     * Set in onCreate before any hook runs, so every hook can use it.
     */
    protected B mDataBinding;
    /**
     * Stays null unless the subclass assigns it.
     */
    protected VM mViewModel;

    private ProgressDialog mLoadingDialog;
    private SetRingDialog mSetRingDialog;

    protected abstract int getLayoutResId();

    protected abstract void initViewModel();

    protected abstract void bindViewModel();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist first, since each of the three hooks after it may use
        // mDataBinding.
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutResId());
        initViewModel();
        bindViewModel();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the market after a rating.
        RateHelper.getInstance().onRateBack(this);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String text) {
        // Created on first use and reused after that, so repeated calls only update the text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            // No cancel button: the work cannot be stopped.
            mLoadingDialog.setNegativeButtonTextId(0);
        }
        safeShowDialog(mLoadingDialog.getDialog());
        mLoadingDialog.setProgressText(text);
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            safeDismissDialog(mLoadingDialog.getDialog());
        }
    }

    public void share(ArrayList<String> paths) {
        Util.shareAudio(paths);
    }

    /**
     * The screens lay out their own top bar, so there is no extra top space to size.
     */
    public void setTopHeight(int height) {
    }

    public void safeShowDialog(Dialog dialog) {
        // Showing a dialog on a finishing or destroyed activity fails in Android with a window
        // error, so those cases are skipped silently.
        if (dialog != null && !isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    public void safeDismissDialog(Dialog dialog) {
        // Also skipped when the dialog is not showing, so calling this twice or before showLoading
        // does nothing.
        if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
    }

    public void showRate() {
        // Only the first two values of the config array are used, and both go to RateHelper, so
        // the array must hold at least two.
        int[] config = AppConfigHelper.getInstance().getRateUsConfig();
        RateHelper.getInstance().showRateDialog(this, App.instance.isOversea(),
                () -> FeedbackAPI.openFeedbackActivity(this),
                App.instance.getVersionCode(), config[0], config[1]);
    }

    /**
     * SetRingDialog waits here for the write-settings screen (request 301) to come back.
     */
    public void setPendingRingDialog(SetRingDialog dialog) {
        // Replaces any dialog that was already waiting.
        mSetRingDialog = dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending dialog is cleared only once it reports that it handled this request; other
        // results leave it waiting.
        if (mSetRingDialog != null && mSetRingDialog.onActivityResult(this, requestCode)) {
            mSetRingDialog = null;
        }
    }
}
