/*
 * Bottom-sheet dialog for entering a numeric password through the NumberPanelView keypad and a
 * PasswordView, with behaviour chosen by action. Action 1 checks the password to open locked
 * recordings; actions 2 and 4 take a new password twice, after which 2 opens
 * PasswordProtectionDialog and 4 saves it; action 3 only displays the stored password. Keypad taps
 * feed PasswordView, whose change listener drives checking, confirmation and error feedback. Wrong
 * entries are recorded in LockHelper, and while LockHelper reports a future input time the keypad
 * is replaced by a countdown that handler and lockRunnable refresh every second until onDismiss
 * stops it.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.VibratorUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PasswordManagerActivity;

/**
 * 锁定密码选择弹窗
 *
 */
public class PasswordPickerDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    BottomSheetDialog dialog;
    Activity activity;
    VibratorUtil vibratorUtil;

    private PasswordView passwordView;
    private NumberPanelView numberPanelView;
    private Button submitButton;
    private View lockedGroupView;
    private View unlockGroupView;
    private TextView lockedDurationView;
    private TextView msgView;
    private TextView statusView;

    /**
     * First entry of a new password for actions 2 and 4; it stays null until submit is pressed
     * with a complete entry, then becomes the value the second entry must match.
     */
    private int[] lastPassword;
    private int action;

    private Handler handler;
    private Runnable lockRunnable;

    public PasswordPickerDialog(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_password_picker);
        dialog.setDismissWithAnimation(true);
        dialog.setOnDismissListener(this);
        dialog.getBehavior().setPeekHeight(Util.dp2px(580));

        lockedGroupView = dialog.findViewById(R.id.ll_lock);
        // Each lookup returns early if the view is absent from the layout, leaving every later
        // step, including the listeners, undone.
        if (lockedGroupView == null) return;

        unlockGroupView = dialog.findViewById(R.id.ll_unlock);
        if (unlockGroupView == null) return;

        View ivClose = dialog.findViewById(R.id.ic_close);
        if (ivClose == null) return;

        statusView = dialog.findViewById(R.id.tv_status);
        if (statusView == null) return;

        submitButton = dialog.findViewById(R.id.btn_submit);
        if (submitButton == null) return;

        passwordView = dialog.findViewById(R.id.password_panel);
        if (passwordView == null) return;

        numberPanelView = dialog.findViewById(R.id.number_panel);
        if (numberPanelView == null) return;

        TextView tvForgot = dialog.findViewById(R.id.tv_forgot);
        if (tvForgot == null) return;

        View ivSetting = dialog.findViewById(R.id.ic_setting);
        if (ivSetting == null) return;

        msgView = dialog.findViewById(R.id.tv_msg);
        if (msgView == null) return;

        lockedDurationView = dialog.findViewById(R.id.tv_duration);
        if (lockedDurationView == null) return;

        if (action == 2 || action == 4) {
            tvForgot.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this);

            // setOnClickListener makes the button clickable, so disabling must come after it or
            // the button would accept taps before any password is complete.
            setViewEnabled(submitButton, false);

            if (action == 4) {
                statusView.setText(R.string.input_new_password);
            }
        } else if (action == 1) {
            tvForgot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvForgot.setOnClickListener(this);
        } else if (action == 3) {
            // 展示密码
            tvForgot.setVisibility(View.GONE);
            numberPanelView.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(this);

            LockHelper lockHelper = LockHelper.getInstance();
            // Show-password mode hides the keypad, turns submit into a close button (see onClick),
            // and uses a shorter sheet for the smaller content.
            passwordView.showPassword(lockHelper.getPassword());
            statusView.setText(R.string.show_the_password);
            dialog.getBehavior().setPeekHeight(Util.dp2px(360));
        }

        ivClose.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        // The listener receives null while the entry is incomplete and the full digit array once
        // it is complete; only the submit toggle acts on null.
        passwordView.setOnPasswordChangedListener(password -> {
            msgView.setVisibility(View.INVISIBLE);

            if (action == 2 || action == 4) {
                // Before the first entry is submitted, submit is usable exactly while a complete
                // password is present.
                if (lastPassword == null) {
                    if (password == null) {
                        setViewEnabled(submitButton, false);
                    } else {
                        // 完成首次密码输入
                        setViewEnabled(submitButton, true);
                    }
                } else {
                    // lastPassword != null
                    if (password != null) {
                        // Confirmation compares element by element: [1,2,3,4] followed by
                        // [1,2,3,4] matches, while [1,2,3,5] calls passwordError and keeps
                        // lastPassword for another try.
                        if (Arrays.equals(lastPassword, password)) {
                            // 两次输入的密码一致
                            dismiss();

                            // Action 2 passes the confirmed digits to the protection dialog, which
                            // saves them together with the protection data; action 4 saves the new
                            // password right away.
                            if (action == 2) {
                                // 输入密码完成后，弹出验证码设置弹窗
                                new PasswordProtectionDialog(activity, lastPassword, 2).show();
                            } else {
                                LockHelper.getInstance().savePassword(password);
                            }
                        } else {
                            passwordError();
                        }
                    }
                }
            } else if (action == 1) {
                // 查看录音
                if (password != null) {
                    LockHelper lockHelper = LockHelper.getInstance();
                    // A correct password opens the locked recordings and clears the error record.
                    // A wrong one records an error and refreshes the lock views at once, so if
                    // LockHelper now reports a future input time the keypad is hidden immediately.
                    if (lockHelper.isPasswordAvailable(password)) {
                        // 密码正确
                        dismiss();
                        // 打开查看锁定录音文件
                        lockHelper.viewLockAudio();
                        lockHelper.clearError();
                    } else {
                        // 密码错误
                        passwordError();
                        lockHelper.inputError();
                        updateErrorViews();
                    }
                }
            }
        });
        numberPanelView.setOnNumberClickListener(new NumberPanelView.OnNumberClickListener() {
            @Override
            public void onNumberPicked(int number) {
                passwordView.fillAndNext(number);
            }

            @Override
            public void onNumberBack() {
                passwordView.back();
            }
        });

        // 第一进入密码界面,如果处于输入错误状态,需要获取剩余锁定时间
        updateErrorViews();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 密码验证错误
     */
    private void passwordError() {
        vibrate();
        passwordView.notifyError();
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(R.string.password_wrong);
    }

    /**
     * 更新错误界面,锁定期间每秒刷新剩余锁定时间
     */
    private void updateErrorViews() {

        LockHelper lockHelper = LockHelper.getInstance();
        long now = System.currentTimeMillis();
        // 再次输入时间点
        long inputAblePoint = lockHelper.inputAblePoint();
        // Example: if inputAblePoint is 65000 ms after now, remainDuration is 65000 and the
        // countdown shows Util.formatDuration(65000); once the stored point is no longer in the
        // future, the branch below restores the keypad.
        long remainDuration = inputAblePoint - now;
        int visibility = lockedGroupView.getVisibility();
        // The visibility checks swap views only on a change of state, so repeated calls just
        // refresh the text.
        if (remainDuration <= 0) {
            //更新状态为可输入状态
            if (visibility == View.VISIBLE) {
                lockedGroupView.setVisibility(View.GONE);
                numberPanelView.setVisibility(View.VISIBLE);
                unlockGroupView.setVisibility(View.VISIBLE);

                // 移除回调
                if (handler != null)
                    this.handler.removeCallbacks(lockRunnable);
            }

        } else {
            // 显示剩余锁定时间
            if (visibility == View.GONE) {
                lockedGroupView.setVisibility(View.VISIBLE);
                numberPanelView.setVisibility(View.GONE);
                unlockGroupView.setVisibility(View.GONE);
            }

            lockedDurationView.setText(Util.formatDuration(remainDuration));

            // The handler and runnable are created on the first locked call and reused; removing
            // before posting keeps at most one pending tick, so the countdown advances about once
            // per second.
            if (handler == null) {
                handler = new Handler();
                lockRunnable = this::updateErrorViews;
            }
            handler.removeCallbacks(lockRunnable);
            handler.postDelayed(lockRunnable, 1000);
        }
    }

    /**
     * 震动提示
     */
    private void vibrate() {
        if (vibratorUtil == null)
            vibratorUtil = new VibratorUtil(activity);
        vibratorUtil.vibrate();
    }

    /**
     * 设置视图的可用性
     */
    private void setViewEnabled(View view, boolean enabled) {
        // Only clickability and opacity change, not the enabled state, so a disabled button shows
        // at half opacity and ignores taps.
        if (enabled) {
            view.setClickable(true);
            view.setAlpha(1f);
        } else {
            view.setClickable(false);
            view.setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                if (action == 3) {
                    dismiss();
                } else {
                    lastPassword = passwordView.getPassword();
                    // A null result from getPassword leaves the dialog unchanged.
                    if (lastPassword == null) return;

                    // 显示再次输入
                    statusView.setText(R.string.input_password_again);
                    // Clearing the field and hiding submit sends the next complete entry to the
                    // confirmation branch of the password listener.
                    passwordView.reset();
                    submitButton.setVisibility(View.GONE);
                }
                break;
            case R.id.ic_close:
                dismiss();
                break;
            case R.id.ic_setting:
                dismiss();
                // 设置
                Intent intent = new Intent(activity, PasswordManagerActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.tv_forgot:
                dismiss();

                // The forgot link, set up only for action 1, opens the protection dialog in verify
                // mode with no password.
                PasswordProtectionDialog dialog = new PasswordProtectionDialog(activity, null, 1);
                dialog.show();
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown so the runnable does not keep reposting after the sheet closes.
        if (this.handler != null) {
            this.handler.removeCallbacks(lockRunnable);
        }
    }
}
