/*
 * Callback for a click on a list item, given the parent view group, the clicked view and its
 * position.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {

    void onItemClicked(ViewGroup viewGroup, View view, int position);
}
