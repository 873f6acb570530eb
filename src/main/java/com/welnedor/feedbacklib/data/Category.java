package com.welnedor.feedbacklib.data;

/** A feedback category: its id (1-based position in R.array.feedback_category) and title. */
public class Category {
  public int id;
  public String title;
}
