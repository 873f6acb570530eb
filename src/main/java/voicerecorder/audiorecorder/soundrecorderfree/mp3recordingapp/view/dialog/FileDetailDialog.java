/*
 * Shows a read-only list of properties for one recording. The MyAudio is copied into a FileInfo,
 * and a FileDetailAdapter turns that into rows in a RecyclerView. A single confirm button closes
 * the dialog. The audio is held only in a field, so it must be passed to the constructor before
 * the dialog is shown.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welnedor.common.AsynchronousHandler;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.DialogFileDatailBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.bean.FileInfo;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.FileDetailAdapter;

public class FileDetailDialog extends DialogFragment {

    private MyAudio audio;

    /**
     * Used when the fragment is recreated; the audio is held only in the field, so the dialog then
     * closes.
     */
    public FileDetailDialog() {
    }

    public FileDetailDialog(MyAudio myAudio) {
        this.audio = myAudio;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme id of 0 keeps the default theme for STYLE_NORMAL.
        setStyle(STYLE_NORMAL, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated without its audio: nothing to show, so it closes as FileMoreDialog does.
        if (audio == null) {
            AsynchronousHandler.handlerMainThread().postDelayed(this::dismiss, 100);
            return null;
        }
        DialogFileDatailBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_file_datail, container, false);
        // The adapter is built from a FileInfo filled from the audio, not from the MyAudio itself.
        FileInfo info = new FileInfo();
        info.setValue(audio);
        FileDetailAdapter adapter = new FileDetailAdapter();
        adapter.init(info);
        binding.rv.setLayoutManager(new LinearLayoutManager(binding.rv.getContext()));
        binding.rv.setAdapter(adapter);
        // Allowing state loss lets the dialog close even if the host's state has already been
        // saved.
        binding.tvConfirm.setOnClickListener(v -> dismissAllowingStateLoss());
        // The window background is made transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return binding.getRoot();
    }

}
