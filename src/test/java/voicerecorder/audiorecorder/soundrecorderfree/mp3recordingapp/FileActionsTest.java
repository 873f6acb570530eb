/*
 * Drives the recording list's file actions through Robolectric: the per-row menu, tags, search,
 * multi-select and the recycle bin. Each test starts from `Recordings.freshApp` with a new `Host`
 * and the activity that `Recordings.filesTab` returns. The private helpers find the list inside
 * the view that `FilesTest.fileList` returns, open a row's menu dialog and tap an entry by its
 * text, and fill in the newest text prompt. Tests call `host.run` between steps so that posted
 * work and dialogs settle before the next lookup. The assertions check what the screens show and
 * also the backing state: files on disk, `MyAudioHelper`'s recycler items, `AudioTagHelper`'s tags
 * and the Room rows.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.dao.MyDatabase;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.MyAudioHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.bean.MyAudio;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.engine.recorder.helper.AudioTagHelper;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.utils.FileUtil;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.FileSelectActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.ManagerTagActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.PlayActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.RecyclerBinActivity;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.activity.SearchAudioActivity;

/** Jobs 16 to 20 (issue [G]): the file menu, tags, search, multi-select and the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
  /**
   * Made anew before each test, so no queued work or dialog carries over from an earlier test.
   */
  private Host host;
  private MainActivity main;

  /**
   * The order matters: the app is reset first, then a host is made, and `filesTab` needs that host
   * to open the Files tab.
   */
  @Before
  public void fresh() throws Exception {
    Recordings.freshApp();
    host = new Host();
    main = Recordings.filesTab(host);
  }

  /**
   * Looked up on every call rather than kept in a field, so the children match the list's current
   * binding.
   */
  private RecyclerView list() {
    return Recordings.find(FilesTest.fileList(main), RecyclerView.class);
  }

  /**
   * `FilesTest.rows` runs the host for 100 ms first, so callers need no run of their own before
   * reading.
   */
  private List<String> rows() {
    return FilesTest.rows(host, FilesTest.fileList(main));
  }

  /** Opens a row's file menu and taps the entry with the given text. */
  private void menu(int row, int entry) {
    // `row` is a child index of the `RecyclerView`, that is, a position among the rows now laid
    // out on screen.
    list().getChildAt(row).findViewById(R.id.iv_more).performClick();
    host.run(100);
    DialogFragment more = null;
    // The fragment manager lists fragments oldest first, and the loop keeps the last
    // `DialogFragment` it meets, so the newest dialog is the one tapped.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) more = (DialogFragment) f;
    // `entry` is a string resource id, and the entry is found by its displayed text.
    Recordings.tap(more.getView(), main.getString(entry));
    host.run(100);
  }

  /** Types into the text prompt shown last and confirms it. */
  private void type(String text) {
    // The prompt must be an `AlertDialog` with an `et_title` field, which holds for the tag, tag
    // manager and mark prompts used here.
    Dialog d = Host.dialog();
    ((EditText) d.findViewById(R.id.et_title)).setText(text);
    ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(100);
  }

  /**
   * A recording counts as kept or gone only by whether its file is still on disk at its path.
   */
  private static boolean isFile(MyAudio a) {
    return new File(a.getPath()).exists();
  }

  /** Job 16 and 17: the file menu moves a recording to the bin, renames it with a new tag, shares it. */
  @Test
  public void moreMenuDeletesRenamesTagsAndShares() throws Exception {
    // The third argument orders the list, largest first: talk (2000) is row 0 and old (1000) is
    // row 1.
    MyAudio old = Recordings.record("old.wav", 1, 1000);
    Recordings.record("talk.wav", 2, 2000);
    host.run(100);

    // Row 1 is old.wav, the smaller third argument.
    menu(1, R.string.delete);
    ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(100);
    // Delete moves the recording to the bin: the row leaves the list, but the same object shows up
    // among the helper's recycler items.
    assertEquals(1, rows().size());
    assertTrue(MyAudioHelper.getInstance().getRecyclerItems().contains(old));

    // After the delete, only talk.wav is left at row 0.
    menu(0, R.string.rename_title);
    Dialog rename = Host.dialog();
    ((EditText) rename.findViewById(R.id.et_title)).setText("meeting");
    rename.findViewById(R.id.tag_click_view).performClick(); // the tag cloud: "+" makes a new tag
    Dialog tags = Host.dialog();
    // `Host.click` returns whether a view with the text "+" was found and clicked, so the
    // assertion fails if the tag cloud offers no add button.
    assertTrue(Host.click(tags.getWindow().getDecorView(), "+"));
    // The new-tag prompt now sits on top of the tag cloud, so `type` fills and confirms that
    // prompt, not the `tags` dialog.
    type("work");
    ((AlertDialog) tags).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(100);
    assertEquals("work", ((TextView) rename.findViewById(R.id.tv_tag)).getText().toString());
    rename.findViewById(R.id.tv_save).performClick();
    host.run(200);
    // The row's texts are joined by spaces, so the new name comes first and the tag comes last.
    assertTrue(rows().get(0), rows().get(0).startsWith("meeting") && rows().get(0).endsWith("work"));
    // Renaming moves the file on disk as well: meeting.wav exists and talk.wav is gone.
    assertTrue(new File(FileUtil.getAppRecorderDir(), "meeting.wav").exists());
    assertFalse(new File(FileUtil.getAppRecorderDir(), "talk.wav").exists());

    menu(0, R.string.share);
    // Share starts a chooser; the actual send intent is inside it as `EXTRA_INTENT`.
    Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("meeting.wav"));
  }

  /** Job 17: the tag manager (from the tag cloud's gear) adds, renames and deletes tags. */
  @Test
  public void managerAddsRenamesAndDeletesTags() throws Exception {
    Recordings.record("talk.wav", 1, 1000);
    host.run(100);
    menu(0, R.string.rename_title);
    // The way into the manager is the rename dialog, then its tag cloud, then the gear button on
    // the cloud.
    Host.dialog().findViewById(R.id.tag_click_view).performClick();
    Host.dialog().findViewById(R.id.ic_setting).performClick();
    Recordings.until(host, () -> host.top() instanceof ManagerTagActivity, "tag manager");
    ManagerTagActivity manager = (ManagerTagActivity) host.top();
    View root = manager.getWindow().getDecorView();
    // Before any tag is added, the manager shows its no-tags text.
    assertTrue(Host.texts(root).contains(manager.getString(R.string.no_tags)));

    shadowOf(manager).clickMenuItem(R.id.action_add);
    type("home");
    shadowOf(manager).clickMenuItem(R.id.action_add);
    type("car");
    host.run(200);
    assertTrue(Host.texts(root).containsAll(List.of("home", "car")));
    assertFalse(Host.texts(root).contains(manager.getString(R.string.no_tags)));

    RecyclerView rv = manager.findViewById(R.id.recyclerView);
    // The test does not rely on the rows' order and looks for the row that shows "home".
    int home = Host.texts(rv.getChildAt(0)).contains("home") ? 0 : 1;
    rv.getChildAt(home).performClick(); // a tap on the row opens its menu
    // `popup` matches by `MenuItem` id, not by position, so 0 and 1 here are the ids of the row
    // menu's items.
    FilesTest.popup(0); // rename
    type("house");
    host.run(200);
    assertTrue(Host.texts(root).contains("house"));
    List<String> titles = new ArrayList<>();
    AudioTagHelper.getInstance().getTags().forEach(t -> titles.add(t.getTitle()));
    // The rename is checked in `AudioTagHelper`'s list as well as on screen.
    assertTrue(titles.toString(), titles.contains("house") && !titles.contains("home"));

    // `1 - home` is the other row, the one that shows "car".
    rv.getChildAt(1 - home).performClick();
    FilesTest.popup(1); // delete
    host.run(200);
    assertEquals(1, AudioTagHelper.getInstance().getTags().size());
    assertFalse(Host.texts(root).contains("car"));
  }

  /** Job 17: tags named in Chinese, more than one read (1 KB) of them, come back whole at the next start. */
  @Test
  public void chineseTagsReadBackWhole() throws Exception {
    List<String> titles = new ArrayList<>();
    // `i % 10` gives ten distinct titles, each three times, so the 30 tags include repeated names
    // and all of them must still come back.
    for (int i = 0; i < 30; i++) titles.add("周一部门例会记录" + i % 10); // 42 bytes each in the file: byte 1024 falls in a character
    for (String t : titles) AudioTagHelper.getInstance().addTag(t);
    // The run lets the tag writes finish before the restart that reads them.
    host.run(300);
    Recordings.freshApp(); // the app starts again
    Recordings.until(host, () -> AudioTagHelper.getInstance().getTags().size() == 30, "tags read");
    List<String> read = new ArrayList<>();
    // Inserting each title at the front reverses the newest-first list back into the order the
    // tags were added.
    AudioTagHelper.getInstance().getTags().forEach(t -> read.add(0, t.getTitle())); // the list shows the newest first
    // `assertEquals` on the lists checks order and every character, so a title split or merged
    // while being read back fails here.
    assertEquals(titles, read);
  }

  /** Job 18: search by name with the match highlighted; a result opens on the play screen. */
  @Test
  public void searchHighlightsAndOpens() throws Exception {
    // Two of the names hold "lect" in different cases, and "shopping" holds it in neither.
    Recordings.record("Lecture one.wav", 1, 1000);
    Recordings.record("shopping.wav", 1, 2000);
    Recordings.record("lecture two.wav", 1, 3000);
    main.onSearch();
    Recordings.until(host, () -> host.top() instanceof SearchAudioActivity, "search screen");
    SearchAudioActivity search = (SearchAudioActivity) host.top();
    ((EditText) search.findViewById(R.id.et_search)).setText("LECT");
    host.run(200);
    RecyclerView rv = search.findViewById(R.id.rv_audios);
    assertEquals(2, rv.getChildCount());
    // The title shows the match count, here 2.
    assertEquals(search.getString(R.string.search) + " (2)", search.getTitle().toString());
    // Lecture one (1000) sorts below lecture two (3000), so row 1 is the capitalised name, and the
    // highlight keeps the title's own "Lect" rather than the typed "LECT".
    TextView title = rv.getChildAt(1).findViewById(R.id.tv_title);
    Spanned spanned = (Spanned) title.getText();
    BackgroundColorSpan[] marks = spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class);
    assertEquals(1, marks.length);
    assertEquals("Lect", spanned.subSequence(spanned.getSpanStart(marks[0]), spanned.getSpanEnd(marks[0])).toString());

    ((EditText) search.findViewById(R.id.et_search)).setText("nothing");
    host.run(200);
    // With no match, the empty view is shown.
    assertEquals(View.VISIBLE, search.findViewById(R.id.fl_empty).getVisibility());
    ((EditText) search.findViewById(R.id.et_search)).setText("shop");
    host.run(200);
    // "shop" leaves only shopping.wav, at row 0.
    rv.getChildAt(0).performClick();
    Recordings.until(host, () -> host.top() instanceof PlayActivity, "play screen");
    assertTrue(Host.texts(host.top().getWindow().getDecorView()).contains("shopping"));
  }

  /** Job 19: a long press opens multi-select; select all shares all, two picked go to the bin. */
  @Test
  public void multiSelectSharesAndMovesToBin() throws Exception {
    // memo1, memo2 and memo3 get 1000, 2000 and 3000, so the list reads memo3, memo2, memo1 from
    // the top.
    for (int i = 1; i <= 3; i++) Recordings.record("memo" + i + ".wav", 1, i * 1000);
    host.run(100);
    list().getChildAt(0).performLongClick();
    Recordings.until(host, () -> host.top() instanceof FileSelectActivity, "multi-select");
    FileSelectActivity select = (FileSelectActivity) host.top();
    RecyclerView rv = select.findViewById(R.id.rv);
    host.run(100);
    // The pressed row, memo3, is already ticked when the select screen opens.
    assertTrue(((CheckBox) rv.getChildAt(0).findViewById(R.id.cb_select)).isChecked()); // the pressed row
    ((CheckBox) select.findViewById(R.id.cb_all)).setChecked(true);
    host.run(100);
    // With every row ticked, `iv_resave` is the share button and is enabled.
    assertTrue(select.findViewById(R.id.iv_resave).isEnabled());
    select.findViewById(R.id.iv_resave).performClick();
    Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
    // All three selected files go out in one `ACTION_SEND_MULTIPLE`.
    assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

    ((CheckBox) select.findViewById(R.id.cb_all)).setChecked(false);
    host.run(100);
    // With nothing ticked, delete is disabled.
    assertFalse(select.findViewById(R.id.iv_delete).isEnabled());
    ((CheckBox) rv.getChildAt(0).findViewById(R.id.cb_select)).setChecked(true);
    ((CheckBox) rv.getChildAt(2).findViewById(R.id.cb_select)).setChecked(true);
    // Rows 0 and 2 are memo3 and memo1, so memo2 should be the only one left.
    select.findViewById(R.id.iv_delete).performClick();
    ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.run(200);
    assertEquals(1, rv.getChildCount());
    select.finish();
    host.run(200);
    assertEquals(1, rows().size());
    assertTrue(rows().get(0).startsWith("memo2"));
    // The two picked recordings go to the bin rather than being deleted for good.
    assertEquals(2, MyAudioHelper.getInstance().getRecyclerItems().size());
  }

  /** Job 20: the bin restores one, deletes one for good (file and row), and purges one past its days on opening. */
  @Test
  public void binRestoresDeletesAndPurges() throws Exception {
    MyAudioHelper helper = MyAudioHelper.getInstance();
    List<MyAudio> binned = new ArrayList<>();
    for (int i = 1; i <= 3; i++) binned.add(Recordings.record("memo" + i + ".wav", 1, i * 1000));
    // All three recordings go straight to the bin through the helper, without the UI.
    helper.remove2RecyclerBin(binned);
    host.run(300);
    MyAudio expired = binned.get(0);
    // The `L` keeps the product in long: 31 × 24 × 3600 × 1000 = 2,678,400,000, which is more than
    // `Integer.MAX_VALUE` (2,147,483,647) and would overflow as an int.
    expired.getAudio().setCreateTime(System.currentTimeMillis() - 31L * 24 * 3600 * 1000); // moved to the bin 31 days ago
    assertEquals(0, rows().size());

    main.showLeft(); // the drawer's "Recycle bin"
    host.run(300);
    android.widget.ExpandableListView drawer = main.findViewById(R.id.elv);
    // `getGroupView` builds a fresh view for each group, and the group whose text is the bin entry
    // is tapped.
    for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
      View group = drawer.getExpandableListAdapter().getGroupView(g, false, null, drawer);
      if (Host.texts(group).contains(main.getString(R.string.recycler_bin))) Recordings.tap(group, main.getString(R.string.recycler_bin));
    }
    Recordings.until(host, () -> host.top() instanceof RecyclerBinActivity, "recycle bin");
    RecyclerBinActivity bin = (RecyclerBinActivity) host.top();
    host.run(300);
    // Just opening the bin removes the 31-day-old memo1 from disk.
    assertFalse("purged", isFile(expired));
    RecyclerView rv = bin.findViewById(R.id.rv);
    assertEquals(2, rv.getChildCount());
    assertTrue(Host.texts(rv).toString(), Host.texts(rv.getChildAt(0)).get(0).startsWith("memo"));

    // memo3 is restored and memo2 deleted. `rowOf` finds memo3 by name, so a change of row order
    // would not pick the wrong row.
    MyAudio restored = binned.get(2), deleted = binned.get(1); // rows: newest first
    ((CheckBox) rv.getChildAt(rowOf(rv, restored)).findViewById(R.id.cb_select)).setChecked(true);
    bin.findViewById(R.id.iv_resave).performClick();
    host.run(200);
    ((CheckBox) rv.getChildAt(0).findViewById(R.id.cb_select)).setChecked(true);
    bin.findViewById(R.id.iv_delete).performClick();
    host.run(300);
    assertEquals(0, rv.getChildCount());
    assertFalse(isFile(deleted));
    // Deleting memo2 for good leaves the restored memo3's file on disk.
    assertTrue(isFile(restored));
    bin.finish();
    host.run(200);
    assertEquals(1, rows().size());
    assertTrue(rows().get(0).startsWith("memo3"));
    List<String> inDb = new ArrayList<>();
    // Room turns down queries on the main thread, so this one runs on its own thread.
    Thread query = new Thread(() -> MyDatabase.getInstance(RuntimeEnvironment.getApplication()).getAudioDao().getAll()
        .forEach(a -> inDb.add(a.getPath()))); // the rows, read off the main thread as Room wants
    query.start();
    // `join` waits for the thread, and it also makes the thread's additions to `inDb` visible
    // before the assertion reads it.
    query.join();
    // Only the restored recording keeps a database row; the purged and the deleted ones have none.
    assertEquals(List.of(restored.getPath()), inDb);
  }

  /**
   * Looks for the child whose texts include the recording's name, and fails the test with an
   * `AssertionError` if none is shown.
   */
  private static int rowOf(RecyclerView rv, MyAudio a) {
    for (int i = 0; i < rv.getChildCount(); i++) if (Host.texts(rv.getChildAt(i)).contains(a.getName())) return i;
    throw new AssertionError(a.getName() + " not shown");
  }
}
