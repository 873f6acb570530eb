/*
 * Base for the app's dialogs. A subclass supplies the title, message, content view, button labels
 * and result, and getDialog assembles an AlertDialog from them once and caches it. The positive
 * and negative buttons report to the OnActionListener, with the positive one passing getResult at
 * click time; the neutral button goes to the subclass's neutral listener. On dismissal the
 * subclass's onDialogDismiss runs first, then each added dismiss listener in the order it was
 * added. A label id of -1 leaves its button out.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;

/**
 * 所有Dialog的基类
 *
 * @param <T> 自定义泛型
 */
public abstract class BaseDialog<T> {
    Activity mActivity;
    private AlertDialog mDialog;
    private OnActionListener<T> mActionListener;
    /**
     * Null until the first addOnDismissListeners call creates it.
     */
    private ArrayList<DialogInterface.OnDismissListener> mOnDismissListeners;

    BaseDialog(Activity activity) {
        mActivity = activity;
    }

    public BaseDialog<T> addOnDismissListeners(DialogInterface.OnDismissListener l) {
        if (mOnDismissListeners == null) {
            mOnDismissListeners = new ArrayList<>();
        }
        mOnDismissListeners.add(l);
        return this;
    }

    public void removeOnDismissListeners(DialogInterface.OnDismissListener l) {
        if (mOnDismissListeners == null) return;
        mOnDismissListeners.remove(l);
    }
    /**
     * 根据R文件获取xml布局
     *
     */
    View inflate(int layoutId) {
        return inflate(layoutId, null);
    }

    View inflate(int layoutId, ViewGroup root) {
        // attachToRoot is false, so root only supplies layout params and the caller adds the view
        // itself, as AudioTagDialog does.
        return LayoutInflater.from(mActivity).inflate(layoutId, root, false);
    }

    /**
     * 所有Dialog的入口
     *
     * @return 返回AlertDialog
     */
    public AlertDialog getDialog() {
        // Built only once; the hooks are read on this first call alone, so later changes to the
        // title, content or labels never reach the dialog.
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            CharSequence title;
            if ((title = getTitle()) != null) {
                builder.setTitle(title);
            }
            CharSequence message = getMessage();
            if (message != null) {
                builder.setMessage(message);
            }
            View content = getContentView();
            if (content != null) {
                builder.setView(content);
            }
            builder.setCancelable(cancelable());
            // The negative button is also left out for an id of 0, unlike the other two buttons.
            if (getNegativeButtonTextId() != -1 && getNegativeButtonTextId() != 0) {
                builder.setNegativeButton(Util.getString(getNegativeButtonTextId()), (dialog, which) -> onNegativeButtonClicked());
            }
            if (getPositiveButtonTextId() != -1) {
                builder.setPositiveButton(Util.getString(getPositiveButtonTextId()), (dialog, which) -> onPositiveButtonClicked());
            }
            if (getNeutralButtonTextId() != -1) {
                builder.setNeutralButton(Util.getString(getNeutralButtonTextId()), this::onNeutralButtonClicked);
            }
            builder.setOnDismissListener(dialog -> {
                // onDialogDismiss runs before the added listeners, and null entries in the list
                // are skipped.
                onDialogDismiss(mDialog);
                if (mOnDismissListeners != null) {
                    for (int i = 0; i < mOnDismissListeners.size(); i++) {
                        DialogInterface.OnDismissListener l = mOnDismissListeners.get(i);
                        if (l != null) {
                            l.onDismiss(dialog);
                        }
                    }
                }
            });
            mDialog = builder.create();

        }
        return mDialog;
    }


    /**
     * 确认按钮的点击事件
     */
    void onPositiveButtonClicked() {
        if (mActionListener != null) {
            // The result is read at click time, so it reflects choices made while the dialog was
            // open.
            mActionListener.onPositiveAction(getResult());
        }
    }

    /**
     * 取消按钮的点击事件
     */
    void onNegativeButtonClicked() {
        if (mActionListener != null) {
            mActionListener.onNegativeAction();
        }
    }

    /**
     * 中间：可选按钮的点击事件
     *
     * @param dialog 当前的dialog
     * @param which  点击是的tag
     */
    void onNeutralButtonClicked(DialogInterface dialog, int which) {
        DialogInterface.OnClickListener listener = getNeutralButtonListener();
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }

    /**
     * 给予dialog显示
     */
    public void show() {
        // Builds the dialog if needed, so show can be the first call on a new instance.
        getDialog();
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 给予dialog关闭
     */
    void dismiss() {
        // Does nothing when the dialog was never built or is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    abstract void onDialogDismiss(DialogInterface dialog);

    /**
     * 获取dialog的标题
     *
     * @return 弹框标题
     */
    abstract CharSequence getTitle();

    /**
     * 弹框内容
     */
    abstract CharSequence getMessage();

    /**
     * 自定义View显示
     */
    abstract View getContentView();

    /**
     * 是否可以取消
     */
    boolean cancelable() {
        // The default of true lets the user cancel the dialog; a subclass overrides this to
        // prevent it.
        return true;
    }

    /**
     * 最中间的自定义按钮
     *
     * @return 弹框的文字Id
     */
    int getNeutralButtonTextId() {
        return -1;
    }

    /**
     * 取消按钮的文字显示
     *
     * @return 用于Dialog取消
     */
    int getNegativeButtonTextId() {
        return R.string.dialog_cancel;
    }

    /**
     * 确认按钮的文字显示
     *
     * @return 用于Dialog确认
     */
    int getPositiveButtonTextId() {
        return R.string.dialog_confirm;
    }
    public abstract T getResult();


    /**
     * 最中间的按钮，监听事件
     */
    DialogInterface.OnClickListener getNeutralButtonListener() {
        // Null by default, so a neutral button, if one is shown, only closes the dialog when
        // clicked.
        return null;
    }


    public BaseDialog<T> setOnActionListener(OnActionListener<T> l) {
        mActionListener = l;
        return this;
    }
}
