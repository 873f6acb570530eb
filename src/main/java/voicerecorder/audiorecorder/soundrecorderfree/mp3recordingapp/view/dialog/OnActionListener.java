/*
 * Callback for a dialog's positive result or its negative choice.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

public interface OnActionListener<T> {
    void onPositiveAction(T result);
    void onNegativeAction();
}
