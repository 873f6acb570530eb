/*
 * Groups static helpers that mostly forward one argument list to a single platform or widget call,
 * or write one field of a BitmapFactory.Options object. No state is held, so the methods can be
 * called in any order, and each one returns or changes exactly what the wrapped call or field
 * write does.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

// Static wrappers around platform calls that need a newer API level.
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Builds a new loader on every call; nothing is cached or shared.
     */
    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    /**
     * May return null when the app bar has no foreground drawable set.
     */
    public static Drawable getForeground(AppBarLayout appBarLayout) {
        return appBarLayout.getForeground();
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void noOp() {}

    /**
     * Mutates the caller's options object in place; a null options throws NullPointerException.
     */
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config outConfig) {
        options.outConfig = outConfig;
    }

    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    /**
     * The TypedArray is passed on unchanged and not recycled here, so the caller still owns it.
     */
    public static void saveViewPagerAttributeData(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void saveRecyclerViewAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Marks the app bar as a keyboard navigation cluster root when the flag is true.
     */
    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    /**
     * Overwrites whatever a previous decode stored in this output field.
     */
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace outColorSpace) {
        options.outColorSpace = outColorSpace;
    }

    /**
     * Sets the spot shadow tint, complementing the ambient color set above.
     */
    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }
}
