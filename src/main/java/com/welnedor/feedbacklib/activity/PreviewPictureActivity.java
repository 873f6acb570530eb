package com.welnedor.feedbacklib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welnedor.feedbacklib.R;

import java.util.ArrayList;

/** Shows pictures full screen, one per page, starting at the given one; a tap closes it. */
public class PreviewPictureActivity extends BaseActivity {
  private static final String EXTRA_PICTURES = "pictures";
  private static final String EXTRA_INDEX = "index";

  public static void toThere(Activity activity, ArrayList<String> pictures, int index) {
    Intent intent = new Intent(activity, PreviewPictureActivity.class);
    intent.putStringArrayListExtra(EXTRA_PICTURES, pictures);
    intent.putExtra(EXTRA_INDEX, index);
    activity.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview_picture);
    final ArrayList<String> pictures = getIntent().getStringArrayListExtra(EXTRA_PICTURES);
    ViewPager pager = findViewById(R.id.vp_pictures);
    pager.setAdapter(new PagerAdapter() {
      @Override public int getCount() {
        return pictures == null ? 0 : pictures.size();
      }

      @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
      }

      @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setTag(pictures.get(position));
        Glide.with(PreviewPictureActivity.this).load(pictures.get(position)).into(view);
        view.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            finish();
          }
        });
        container.addView(view);
        return view;
      }

      @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
      }
    });
    pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
  }
}
