/*
 * Shows a fixed list of other apps in a vertical RecyclerView. onCreate sets up the toolbar and
 * builds MoreAppAdapter.AppItem entries, each made of an icon drawable, a resolved name, a
 * description string resource and a package name. It then hands the list to MoreAppAdapter, and
 * the toolbar's navigation button closes the screen.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.App;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.Util;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.adapter.MoreAppAdapter;

public class MoreAppActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        initTitleBar();

        RecyclerView rv = findViewById(R.id.recyclerView);
        // The order of the adds is the display order. The name is resolved to text here through
        // Util.getString, while the description is passed as a resource id for the adapter to
        // resolve.
        ArrayList<MoreAppAdapter.AppItem> list = new ArrayList<>();
        list.add(new MoreAppAdapter.AppItem(R.drawable.ic_more_app_sr, Util.getString(R.string.sr_name),
                R.string.screen_recorder, "com.tianxingjian.screenshot"));

        list.add(new MoreAppAdapter.AppItem(R.drawable.ic_more_app_ae, Util.getString(R.string.ae_name),
                R.string.ae_desc, "com.tianxingjian.supersound"));

        list.add(new MoreAppAdapter.AppItem(R.drawable.ic_more_app_ve_gp, Util.getString(R.string.ve_name),
                R.string.video_editor, "superstudio.tianxingjian.com.superstudio"));

        list.add(new MoreAppAdapter.AppItem(R.drawable.ic_more_app_vremover, Util.getString(R.string.vremover_name),
                R.string.vremover_desc, "vocal.remover.backing.tracks.acapella.extractor.song.maker"));

        list.add(new MoreAppAdapter.AppItem(R.drawable.ic_more_app_cr, Util.getString(R.string.cr_name),
                R.string.cr_desc, "videotomp3converter.pdftoword.jpgtopng.audioconverter.converto"));

         // The list gets a sixth entry only when App.instance.isOversea() returns true; otherwise
         // it holds five.
         if (App.instance.isOversea()){
             list.add(new MoreAppAdapter.AppItem(R.drawable.ic_more_app_sw, Util.getString(R.string.sw_name),
                     R.string.sw_desc, "com.happybees.watermark"));
         }

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new MoreAppAdapter(this, list));
    }

    private void initTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.more_app);
        // The navigation icon finishes the activity directly rather than going through back
        // handling.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }
}
