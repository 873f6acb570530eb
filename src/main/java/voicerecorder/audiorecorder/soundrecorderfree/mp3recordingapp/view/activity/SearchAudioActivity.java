/*
 * Lets the user filter saved recordings by typed text through the shared MyAudioHelper singleton.
 * Each edit of the search field lowercases the text and passes it both to the helper's search and
 * to the adapter. The helper reports results back through onSearchDataChanged, which refreshes the
 * title count, the empty view and the list. init registers the activity with startSearchMode, and
 * search mode is left again from both onBackPressed and onDestroy.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.base.BaseActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.rv.SearchAudioAdapter;

public class SearchAudioActivity extends BaseActivity implements
        MyAudioHelper.OnSearchDataChangedListener {

    private MyAudioHelper myAudioHelper;
    private SearchAudioAdapter mAdapter;
    private View mEmptyView;
    private View mClearView;

    /**
     * No extras are passed; the search state lives in the MyAudioHelper singleton, not in the
     * intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchAudioActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_audio;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void bindViewModel() {

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.search);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setTopHeight(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Search mode is exited after the default back handling, and onDestroy exits it again, so
        // it is left whichever way the screen closes.
        myAudioHelper.exitSearchMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myAudioHelper.exitSearchMode();
    }

    @Override
    public void onSearchDataChanged() {
        // The count comes from the helper's current result list, so with 3 matches the title
        // becomes the search string followed by " (3)" and the empty view is hidden.
        int count = myAudioHelper.getSearchAudios().size();
        String title = getString(R.string.search) + " (" + count + ")";
        setTitle(title);
        mEmptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataChanged();
    }

    @Override
    protected void init() {
        initToolbar();
        mEmptyView = findViewById(R.id.fl_empty);
        mClearView = findViewById(R.id.ic_clear);
        RecyclerView rvSearch = findViewById(R.id.rv_audios);
        EditText et = findViewById(R.id.et_search);
        myAudioHelper = MyAudioHelper.getInstance();
        myAudioHelper.clearUnReadCount();
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAudioAdapter(this);
        rvSearch.setAdapter(mAdapter);
        // Both mEmptyView and mAdapter are assigned before the activity is registered as listener,
        // so onSearchDataChanged can use them whenever the helper calls it.
        myAudioHelper.startSearchMode(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same lowercased key goes to the helper and the adapter. An empty key hides
                // the clear button and makes it unclickable, so it only responds while there is
                // text.
                String key = s.toString().toLowerCase();
                myAudioHelper.search(key);
                mAdapter.setSearchKey(key);
                if (key.length() == 0) {
                    mClearView.setVisibility(View.INVISIBLE);
                    mClearView.setClickable(false);
                } else {
                    mClearView.setVisibility(View.VISIBLE);
                    mClearView.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Util.showSoftKeyboard(et);
        mClearView.setOnClickListener(v -> {
            // Setting empty text fires onTextChanged, which re-runs the search with "" and hides
            // this clear button again.
            et.setText("");
            Util.hideSoftKeyboard(et);
        });
    }
}
