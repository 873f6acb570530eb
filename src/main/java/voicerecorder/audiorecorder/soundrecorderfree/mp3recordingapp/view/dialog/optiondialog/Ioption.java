/*
 * Describes a single-choice setting for OptionDialog: its id, title, choice titles, optional
 * descriptions and checked index.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog.optiondialog;

public interface Ioption {
    int getId();

    CharSequence getTitle();

    CharSequence[] getTitles();

    CharSequence[] getDescriptions();

    int getCheckItem();

    void setCheckItem(int checkItem);

    CharSequence getCheckedCharSequence();
}
