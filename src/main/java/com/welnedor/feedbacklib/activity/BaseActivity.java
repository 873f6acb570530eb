package com.welnedor.feedbacklib.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the feedback screens. */
public class BaseActivity extends AppCompatActivity {
}
