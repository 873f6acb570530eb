/*
 * Called after a choice is made; returning true lets OptionDialog dismiss itself.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog;

public interface OnPositiveClickListener {
    boolean onPositiveClicked(Ioption option);
}
