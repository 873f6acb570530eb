/*
 * Typed access to the activity_main layout: a DrawerLayout root, tab and pager views, an
 * expandable list with its container, and clickable ImageView and TextView items, all set once in
 * the constructor. It also holds one bindable variable of type MainActivity. The concrete subclass
 * stores it through setAct and reads it when a click arrives. The static inflate and bind
 * overloads all target R.layout.activity_main, and the overloads without a component use the
 * default one.
 */
package voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.R;
import voicerecorder.audiorecorder.soundrecorderfree.mp3recordingapp.view.MainActivity;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawLayout;

  @NonNull
  public final ExpandableListView elv;

  @NonNull
  public final LinearLayout elvGroup;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final LinearLayout llFile;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected MainActivity mAct;

  /**
   * The eight views must arrive in this parameter order; ivPro and tvMore are among the ones the
   * subclass gives click listeners.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawLayout,
      ExpandableListView elv,
      LinearLayout elvGroup,
      ImageView ivPro,
      LinearLayout llFile,
      TabLayout tabLayout,
      TextView tvMore,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawLayout = drawLayout;
    this.elv = elv;
    this.elvGroup = elvGroup;
    this.ivPro = ivPro;
    this.llFile = llFile;
    this.tabLayout = tabLayout;
    this.tvMore = tvMore;
    this.viewPager = viewPager;
  }

  /**
   * Abstract so the subclass can record the change in its dirty flags and ask for a rebind, on top
   * of storing the value.
   */
  public abstract void setAct(@Nullable MainActivity Act);

  @Nullable
  public MainActivity getAct() {
    // Returns whatever setAct last stored, which may be null.
    return mAct;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All layout-based inflation ends here with R.layout.activity_main.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller attaches the returned DrawerLayout root, for example
    // as an activity's content.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper resolves the binding for R.layout.activity_main; the view must come from that
    // layout for the cast to hold.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
