/*
 * Builds feedback categories from a string array resource, numbering them 1 to n in array order.
 * It also prepares a fallback title from the app_name string, found by name, for ids that match no
 * category.
 */
package com.welnedor.feedbacklib.helper;

import android.content.Context;

import com.welnedor.common.ResourceUtils;
import com.welnedor.feedbacklib.R;
import com.welnedor.feedbacklib.data.Category;

import java.util.ArrayList;

public class CategoryHelper {
  private ArrayList<Category> categories;
  private String unknownTitle;

  public CategoryHelper(Context context) {
    String[] titles = context.getResources().getStringArray(R.array.feedback_category);
    categories = new ArrayList<>(titles.length);
    for (int i = 0; i < titles.length; i++) {
      Category category = new Category();
      // Example: an array of two titles gives ids 1 and 2, so id 0 never matches.
      category.id = i + 1;
      category.title = titles[i];
      categories.add(category);
    }
    int appNameId = ResourceUtils.readId(context, "string", "app_name");
    // readId gives 0 when the resource is absent; the fallback title is then empty.
    if (appNameId == 0) {
      unknownTitle = "";
    } else {
      unknownTitle = context.getString(appNameId);
    }
  }

  /**
   * Linear search; an id with no match returns the fallback title.
   */
  public String getTitleById(int category) {
    for (Category item : categories) {
      if (category == item.id) {
        return item.title;
      }
    }
    return unknownTitle;
  }

  public ArrayList<Category> getCategories() {
    // Returns the internal list itself, so changes made by callers affect this helper.
    return categories;
  }
}
