/*
 * Shows the saved recordings in a vertical list and switches an empty-state view on or off
 * depending on whether the adapter holds any audio entries. init builds the FileAdapter and
 * attaches it to the RecyclerView. onResume and setMenuVisibility then read the adapter's
 * allAudios list, so both depend on init having run first. The two view-model hooks are left
 * empty.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FragmentFlieListBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.FileAdapter;

public class FileListFragment extends BaseFragment<FragmentFlieListBinding, BaseViewModel> {

    private FileAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flie_list;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void bindViewModel() {

    }

    @Override
    protected void init() {
        adapter = new FileAdapter(getActivity());
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter.allAudios.size() == 0) {
            showEmptyView();
        } else {
            removeEmptyView();
        }
    }

    /**
     * Repeats the onResume empty-state check each time the fragment's menu is made visible; a
     * false value leaves the current view as it is.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (adapter.allAudios.size() == 0) {
                showEmptyView();
            } else {
                removeEmptyView();
            }
        }
    }
}
