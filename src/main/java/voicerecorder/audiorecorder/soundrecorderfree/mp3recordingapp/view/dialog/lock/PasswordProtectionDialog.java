/*
 * Bottom-sheet dialog for a protection key and protection value, in two modes chosen by type. Type
 * 1 shows the stored key and checks the typed value, opening PasswordPickerDialog in show-password
 * mode on success. Type 2 lets the user pick or type a key, enter a value, and save both through
 * LockHelper.lockAudio with the password received from PasswordPickerDialog. A shared TextWatcher
 * keeps submit usable only while both fields hold text, the ic_more popup offers preset keys, and
 * onClick dispatches each tappable view by id.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.network.UriHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.LockHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.VibratorUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PasswordManagerActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.WebActivity;

/**
 * 密码保护设置窗口
 *
 */
public class PasswordProtectionDialog implements View.OnClickListener {
    BottomSheetDialog dialog;
    Activity activity;
    VibratorUtil vibratorUtil;
    PopupWindow popupWindow;
    EditText keyView;
    EditText valueView;
    Button submitButton;

    private int action;
    /**
     * The password confirmed in PasswordPickerDialog; null in type 1, where it is not read.
     */
    private int[] lastPassword;

    public PasswordProtectionDialog(Activity activity, int[] pwd, int type) {
        this.activity = activity;
        this.action = type;
        lastPassword = pwd;
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_password_protection);
        dialog.setDismissWithAnimation(true);
        dialog.getBehavior().setPeekHeight(Util.dp2px(580));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads both fields on every change to a watched field: key "k" with an empty
                // value leaves submit disabled, and typing one character into the value enables
                // it.
                setViewEnabled(submitButton, keyView.getText().length() > 0 && valueView.getText().length() > 0);
            }
        };
        View ivMore = dialog.findViewById(R.id.ic_more);
        // Missing close, more, forgot or setting views end setup early; the key, value and submit
        // views are used without such a check.
        if (ivMore == null) return;

        View ivClose = dialog.findViewById(R.id.ic_close);
        if (ivClose == null) return;

        keyView = dialog.findViewById(R.id.et_key);
        valueView = dialog.findViewById(R.id.et_value);
        submitButton = dialog.findViewById(R.id.btn_submit);

        TextView tvForgot = dialog.findViewById(R.id.tv_forgot);
        if (tvForgot == null) return;

        View ivSetting = dialog.findViewById(R.id.ic_setting);
        if (ivSetting == null) return;

        tvForgot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // In type 1 the key field shows the stored protection key and cannot be focused, clicked
        // or edited, so only the value is watched.
        if (type == 1) {
            TextView statusView = dialog.findViewById(R.id.tv_status);
            if (statusView == null) return;
            statusView.setText(R.string.show_protection_key);

            tvForgot.setVisibility(View.VISIBLE);
            tvForgot.setOnClickListener(this);

            keyView.setText(LockHelper.getInstance().getProtectionKey());
            keyView.setFocusable(false);
            keyView.setClickable(false);
            keyView.setEnabled(false);
        } else {
            // The watcher is attached before the preset key is written, so setText already runs
            // it; the value is still empty, so submit stays disabled.
            keyView.addTextChangedListener(watcher);
            keyView.setText(R.string.protection_key0);
            ivMore.setVisibility(View.VISIBLE);
        }
        valueView.addTextChangedListener(watcher);

        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Comes after setOnClickListener, which would otherwise leave the button clickable.
        setViewEnabled(submitButton, false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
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
        switch (v.getId()) {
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
                // When Util.toEmailWithResult returns false, a FAQ page in the device's language
                // is opened in WebActivity instead.
                if (!Util.toEmailWithResult(activity)) {
                    WebActivity.start(activity, null, UriHelper.getFAQDetailUrl(Util.getLocale().getLanguage(), 11));
                }
                break;
            case R.id.ic_more:
                // A preset key copies its label into the key field, while ic_add clears the field
                // and opens the keyboard for a custom key; either choice closes the popup.
                View.OnClickListener clickListener = v1 -> {
                    if (v1.getId() == R.id.ic_add) {
                        keyView.setText("");
                        Util.showSoftKeyboard(keyView);
                    } else {
                        TextView tvKey = (TextView) v1;
                        keyView.setText(tvKey.getText());
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                };
                View popWindowView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_protection, null);
                popWindowView.findViewById(R.id.tv_key0).setOnClickListener(clickListener);
                popWindowView.findViewById(R.id.tv_key1).setOnClickListener(clickListener);
                popWindowView.findViewById(R.id.tv_key2).setOnClickListener(clickListener);
                popWindowView.findViewById(R.id.ic_add).setOnClickListener(clickListener);
                // A new popup is built on every tap, as wide as the value field and dropped below
                // the key field; touches outside it close it.
                popupWindow = new PopupWindow(popWindowView, valueView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setElevation(5);
                popupWindow.showAsDropDown(keyView);
                break;
            case R.id.btn_submit:
                LockHelper lockHelper = LockHelper.getInstance();
                String protectedValue = valueView.getText().toString();
                // Type 1 checks the value against LockHelper: success clears the error record and
                // opens PasswordPickerDialog in mode 3 to reveal the password, while failure
                // vibrates, shows a toast and leaves this dialog open.
                if (action == 1) {
                    // 验证保护码
                    if (lockHelper.isProtectionAvailable(protectedValue)) {
                        lockHelper.clearError();
                        // 验证成功就弹出显示密码弹窗
                        PasswordPickerDialog passwordPickerDialog = new PasswordPickerDialog(activity, 3);
                        passwordPickerDialog.show();
                        dismiss();
                    } else {
                        // 验证失败
                        vibrate();
                        Util.toast(R.string.protection_wrong);
                    }
                    return;
                }

                // Type 2 stores the password, key and value together through lockAudio; for any
                // other type, submit does nothing.
                if (action == 2) {
                    // 保存锁定信息：密码，保护密钥，保护码
                    lockHelper.lockAudio(lastPassword, keyView.getText().toString(), protectedValue);
                    dismiss();
                }
                break;
        }

    }
}
