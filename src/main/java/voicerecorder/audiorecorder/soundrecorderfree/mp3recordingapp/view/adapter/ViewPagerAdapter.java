/*
 * Serves the main screen's fragments to a pager, taking each page and its tab title from two
 * parallel lists by position.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.fragment.BaseFragment;

/**
 * The main screen's pages, with the titles that its tabs show.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;
    /**
     * Needs an entry for each fragment, because getCount counts fragments while getPageTitle
     * indexes this list with the same position.
     */
    private final List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are kept as given, not copied.
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
