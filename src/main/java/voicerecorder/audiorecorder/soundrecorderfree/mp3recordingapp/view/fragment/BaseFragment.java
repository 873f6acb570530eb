package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ViewNoDataBinding;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.model.BaseViewModel;

/**
 * Base of the main screen's pages: binds getLayoutResId() with this fragment as lifecycle owner,
 * so that LiveData in the layout reach the views, then runs initViewModel, bindViewModel and init.
 */
public abstract class BaseFragment<B extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {

    protected B mDataBinding;
    protected VM mViewModel;

    private ViewNoDataBinding mEmptyBinding;

    protected abstract int getLayoutResId();

    protected abstract void initViewModel();

    protected abstract void bindViewModel();

    protected abstract void init();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        mDataBinding.setLifecycleOwner(this);
        initViewModel();
        bindViewModel();
        init();
        return mDataBinding.getRoot();
    }

    /**
     * Lays the empty view over the page; the page's root must be a ViewGroup.
     */
    protected void showEmptyView() {
        if (mEmptyBinding == null) {
            ViewGroup root = (ViewGroup) mDataBinding.getRoot();
            mEmptyBinding = ViewNoDataBinding.inflate(getLayoutInflater(), root, true);
        }
        mEmptyBinding.getRoot().setVisibility(View.VISIBLE);
    }

    protected void removeEmptyView() {
        if (mEmptyBinding != null) {
            mEmptyBinding.getRoot().setVisibility(View.GONE);
        }
    }
}
