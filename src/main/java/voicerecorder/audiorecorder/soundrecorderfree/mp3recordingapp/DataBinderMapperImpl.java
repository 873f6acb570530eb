/*
 * Turns an Android layout resource id plus an inflated root view into the matching ViewDataBinding
 * object for each of 28 layouts, and answers the reverse lookups the data binding library asks
 * for. getDataBinder first maps the resource id to a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's tag against the expected "layout/<name>_0"
 * string and constructs the binding class for that layout. getLayoutId goes the other way, from
 * tag string to resource id, and convertBrIdToString turns binding-variable ids into names. All
 * tables are static and filled once in static initializers, and nothing in this class writes to
 * them afterwards.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityAudioCutBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityAudioSoundChangeBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityBaseBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityFileSelectBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityMainBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityManagerTagBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityMicSourceBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityPlayBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityRecyclerBinBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySearchAudioBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySetVolumeBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySettingBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivitySplashBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ActivityWebBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.CutTimeRegularBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.DialogFileDatailBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.DialogFileMoreBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileChoseBinItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileDetailItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FileRecyclerBinItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FragmentBaseBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FragmentFlieListBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.FragmentRecorderBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.MarkPoitItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ProPoitItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.SoundChangeItemBindingImpl;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding.ViewNoDataBindingImpl;

/**
 * Holds no instance fields, so every instance reads the same static tables and any number of
 * instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids run from 1 to 28 with no gaps, and 0 is never used, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats 0 as "unknown layout".
   */
  private static final int LAYOUT_ACTIVITYAUDIOCUT = 1;

  private static final int LAYOUT_ACTIVITYAUDIOSOUNDCHANGE = 2;

  private static final int LAYOUT_ACTIVITYBASE = 3;

  private static final int LAYOUT_ACTIVITYFILESELECT = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYMANAGERTAG = 6;

  private static final int LAYOUT_ACTIVITYMICSOURCE = 7;

  private static final int LAYOUT_ACTIVITYPLAY = 8;

  private static final int LAYOUT_ACTIVITYRECYCLERBIN = 9;

  private static final int LAYOUT_ACTIVITYSEARCHAUDIO = 10;

  /**
   * The values follow the layout names in sorted order, so activity_set_volume (11) comes before
   * activity_setting (12) even though the declarations appear in the other order.
   */
  private static final int LAYOUT_ACTIVITYSETTING = 12;

  private static final int LAYOUT_ACTIVITYSETVOLUME = 11;

  private static final int LAYOUT_ACTIVITYSPLASH = 13;

  private static final int LAYOUT_ACTIVITYWEB = 14;

  private static final int LAYOUT_CUTTIMEREGULAR = 15;

  private static final int LAYOUT_DIALOGFILEDATAIL = 16;

  private static final int LAYOUT_DIALOGFILEMORE = 17;

  private static final int LAYOUT_FILECHOSEBINITEM = 18;

  private static final int LAYOUT_FILEDETAILITEM = 19;

  private static final int LAYOUT_FILEITEM = 20;

  private static final int LAYOUT_FILERECYCLERBINITEM = 21;

  private static final int LAYOUT_FRAGMENTBASE = 22;

  private static final int LAYOUT_FRAGMENTFLIELIST = 23;

  private static final int LAYOUT_FRAGMENTRECORDER = 24;

  private static final int LAYOUT_MARKPOITITEM = 25;

  private static final int LAYOUT_PROPOITITEM = 26;

  private static final int LAYOUT_SOUNDCHANGEITEM = 27;

  /**
   * Adding a layout means adding a constant here, an entry in both lookup tables and a case in
   * getDataBinder. Leaving out any one of these makes the new layout unreachable or rejects its
   * tag.
   */
  private static final int LAYOUT_VIEWNODATA = 28;

  /**
   * The capacity of 28 equals the number of layouts put below. It only sizes the array up front,
   * since SparseIntArray grows if more keys are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(28);

  static {
    // Keys are the R.layout resource ids and values are the local constants above. Each resource
    // id must appear once, because a second put with the same key would silently replace the first
    // mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_cut, LAYOUT_ACTIVITYAUDIOCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audio_sound_change, LAYOUT_ACTIVITYAUDIOSOUNDCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_select, LAYOUT_ACTIVITYFILESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manager_tag, LAYOUT_ACTIVITYMANAGERTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mic_source, LAYOUT_ACTIVITYMICSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_play, LAYOUT_ACTIVITYPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recycler_bin, LAYOUT_ACTIVITYRECYCLERBIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_audio, LAYOUT_ACTIVITYSEARCHAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_volume, LAYOUT_ACTIVITYSETVOLUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cut_time_regular, LAYOUT_CUTTIMEREGULAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_datail, LAYOUT_DIALOGFILEDATAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_more, LAYOUT_DIALOGFILEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_chose_bin_item, LAYOUT_FILECHOSEBINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_detail_item, LAYOUT_FILEDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_item, LAYOUT_FILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_recycler_bin_item, LAYOUT_FILERECYCLERBINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flie_list, LAYOUT_FRAGMENTFLIELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recorder, LAYOUT_FRAGMENTRECORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mark_poit_item, LAYOUT_MARKPOITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pro_poit_item, LAYOUT_PROPOITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_change_item, LAYOUT_SOUNDCHANGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_no_data, LAYOUT_VIEWNODATA);
  }

  /**
   * For example, layoutId R.layout.file_item looks up to 20, the tag must equal
   * "layout/file_item_0", and the result is a new FileItemBindingImpl wrapping the given view and
   * component.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as 0, which skips the whole block and ends in the null return
    // at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and checked before the switch, so every case below can assume a
      // non-null tag.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with an exception instead of returning
      // null. Only an unknown layout id yields null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value stored in INTERNAL_LAYOUT_ID_LOOKUP, 1 through 28, has a case here. A positive
      // id therefore always either returns a binding or throws, and never falls out of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUDIOCUT: {
          // Calling equals on the literal keeps the test valid for a tag of any type. A non-String
          // tag simply fails to match and takes the IllegalArgumentException path, which prints
          // the tag's toString in the message.
          if ("layout/activity_audio_cut_0".equals(tag)) {
            return new ActivityAudioCutBindingImpl(component, view);
          }
          // A tag that names a different layout, or a different suffix than _0, is rejected rather
          // than bound to the wrong class.
          throw new IllegalArgumentException("The tag for activity_audio_cut is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUDIOSOUNDCHANGE: {
          if ("layout/activity_audio_sound_change_0".equals(tag)) {
            return new ActivityAudioSoundChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_sound_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILESELECT: {
          if ("layout/activity_file_select_0".equals(tag)) {
            return new ActivityFileSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGERTAG: {
          if ("layout/activity_manager_tag_0".equals(tag)) {
            return new ActivityManagerTagBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manager_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMICSOURCE: {
          if ("layout/activity_mic_source_0".equals(tag)) {
            return new ActivityMicSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mic_source is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAY: {
          if ("layout/activity_play_0".equals(tag)) {
            return new ActivityPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECYCLERBIN: {
          if ("layout/activity_recycler_bin_0".equals(tag)) {
            return new ActivityRecyclerBinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recycler_bin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHAUDIO: {
          if ("layout/activity_search_audio_0".equals(tag)) {
            return new ActivitySearchAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETVOLUME: {
          if ("layout/activity_set_volume_0".equals(tag)) {
            return new ActivitySetVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_volume is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_CUTTIMEREGULAR: {
          if ("layout/cut_time_regular_0".equals(tag)) {
            return new CutTimeRegularBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cut_time_regular is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILEDATAIL: {
          if ("layout/dialog_file_datail_0".equals(tag)) {
            return new DialogFileDatailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_datail is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILEMORE: {
          if ("layout/dialog_file_more_0".equals(tag)) {
            return new DialogFileMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_file_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FILECHOSEBINITEM: {
          if ("layout/file_chose_bin_item_0".equals(tag)) {
            return new FileChoseBinItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_chose_bin_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FILEDETAILITEM: {
          if ("layout/file_detail_item_0".equals(tag)) {
            return new FileDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FILEITEM: {
          if ("layout/file_item_0".equals(tag)) {
            return new FileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FILERECYCLERBINITEM: {
          if ("layout/file_recycler_bin_item_0".equals(tag)) {
            return new FileRecyclerBinItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for file_recycler_bin_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLIELIST: {
          if ("layout/fragment_flie_list_0".equals(tag)) {
            return new FragmentFlieListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flie_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECORDER: {
          if ("layout/fragment_recorder_0".equals(tag)) {
            return new FragmentRecorderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recorder is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKPOITITEM: {
          if ("layout/mark_poit_item_0".equals(tag)) {
            return new MarkPoitItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mark_poit_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPOITITEM: {
          if ("layout/pro_poit_item_0".equals(tag)) {
            return new ProPoitItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pro_poit_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SOUNDCHANGEITEM: {
          if ("layout/sound_change_item_0".equals(tag)) {
            return new SoundChangeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sound_change_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNODATA: {
          if ("layout/view_no_data_0".equals(tag)) {
            return new ViewNoDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_no_data is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the 28 resource ids in the table.
    return null;
  }

  /**
   * This overload takes several root views for one layout but reads only the first. None of the 28
   * layouts has a case here, so once the tag check passes the method returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array is what makes the views[0] read below safe from an
    // index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-id table as the single-view overload, so an unknown id skips the tag
    // check entirely and returns null without throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view overload, a known layout whose first view has no tag raises an
      // exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This is the inverse direction: from the tag string stored on a view back to the R.layout
   * resource id. For example, "layout/activity_play_0" returns R.layout.activity_play, while an
   * unrecognised string or a null tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed before unboxing, because returning a null Integer as int would
    // throw a NullPointerException for any unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested class, so Java initializes it only on the first access to
   * InnerBrLookup.sKeys, not when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Eight entries with ids 0 to 7. Id 0 is "_all", and the other names are in sorted order,
     * which fixes each name's numeric id.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "act");
      sKeys.put(2, "activity");
      sKeys.put(3, "data");
      sKeys.put(4, "fragment");
      sKeys.put(5, "self");
      sKeys.put(6, "viewModel");
      sKeys.put(7, "vm");
    }
  }

  /**
   * Also initialized lazily on first access, the same as InnerBrLookup. Its keys must match,
   * character for character, the tag literals tested in getDataBinder, otherwise getLayoutId and
   * getDataBinder would disagree about which tags are valid.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap is used here because the keys are strings, unlike the int-keyed sparse arrays. Its
     * initial capacity of 28 matches the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(28);

    static {
      // Each key is the layout resource path with a _0 suffix, paired with the same R.layout id
      // used in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_audio_cut_0", R.layout.activity_audio_cut);
      sKeys.put("layout/activity_audio_sound_change_0", R.layout.activity_audio_sound_change);
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_file_select_0", R.layout.activity_file_select);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_manager_tag_0", R.layout.activity_manager_tag);
      sKeys.put("layout/activity_mic_source_0", R.layout.activity_mic_source);
      sKeys.put("layout/activity_play_0", R.layout.activity_play);
      sKeys.put("layout/activity_recycler_bin_0", R.layout.activity_recycler_bin);
      sKeys.put("layout/activity_search_audio_0", R.layout.activity_search_audio);
      sKeys.put("layout/activity_set_volume_0", R.layout.activity_set_volume);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/cut_time_regular_0", R.layout.cut_time_regular);
      sKeys.put("layout/dialog_file_datail_0", R.layout.dialog_file_datail);
      sKeys.put("layout/dialog_file_more_0", R.layout.dialog_file_more);
      sKeys.put("layout/file_chose_bin_item_0", R.layout.file_chose_bin_item);
      sKeys.put("layout/file_detail_item_0", R.layout.file_detail_item);
      sKeys.put("layout/file_item_0", R.layout.file_item);
      sKeys.put("layout/file_recycler_bin_item_0", R.layout.file_recycler_bin_item);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragment_flie_list_0", R.layout.fragment_flie_list);
      sKeys.put("layout/fragment_recorder_0", R.layout.fragment_recorder);
      sKeys.put("layout/mark_poit_item_0", R.layout.mark_poit_item);
      sKeys.put("layout/pro_poit_item_0", R.layout.pro_poit_item);
      sKeys.put("layout/sound_change_item_0", R.layout.sound_change_item);
      sKeys.put("layout/view_no_data_0", R.layout.view_no_data);
    }
  }
}
