/*
 * Shows the rating layout and handles the user's pick once. It hides the bar, then either records
 * rating-click times through SPUtil and opens a market detail page, or closes and runs the
 * RateHelper feedback action after a short delay. The store choice and the threshold come from the
 * RateHelper singleton, so showRateDialog or showRateDialogNow must set them first.
 */
package com.mibezo.ratelib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mibezo.ratelib.utils.Key;
import com.mibezo.ratelib.utils.SPUtil;
import com.mibezo.ratelib.utils.rom.Rom;
import com.mibezo.ratelib.view.XRatingBar;

public class RateDialogActivity extends AppCompatActivity implements XRatingBar.OnRatingBarChangeListener {

    private XRatingBar mRatingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        initView();
    }

    protected void initView() {
        mRatingBar = findViewById(R.id.rating_bar);
        mRatingBar.setOnRatingBarChangeListener(this);
    }

    private void rate() {
        String pkgName = getPackageName();
        // Rom.with() supplies the ROM-specific opener. With isGP the Play Store package is forced;
        // otherwise null lets the ROM choose its built-in market. False means both of its intent
        // attempts failed.
        boolean success = Rom.with()
                        .startMarketDetailPage(
                                getApplicationContext(),
                                pkgName,
                                RateHelper.getInstance().getMarketPackageName()
                        );

        if (!success) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id="
                    + pkgName));
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "Select"));
                }
            }
        }
    }

    private void feedback() {
        RateHelper.getInstance().feedback(this);
    }

    @Override
    public void onRatingChanged(int rating) {
        mRatingBar.setVisibility(View.GONE);
        // getToRateMin is 4 with isGP and 3 otherwise, and the test is strict. So with isGP a
        // rating of 4 takes the feedback path and a rating of 5 takes the market path.
        if (rating > RateHelper.getInstance().getToRateMin()) {
            Boolean clicked = (Boolean) SPUtil.get(getApplicationContext(), Key.RATE_CLICKED, false);
            // RATE_TIME_LAST marks only the first click since RATE_CLICKED was last cleared.
            // RATE_TIMESTAMP is refreshed on every click so that onRateBack can time the market
            // visit.
            if (!clicked) {
                SPUtil.put(getApplicationContext(), Key.RATE_CLICKED, true);
                SPUtil.put(getApplicationContext(), Key.RATE_TIME_LAST, System.currentTimeMillis());
            }
            SPUtil.put(getApplicationContext(), Key.RATE_TIMESTAMP, System.currentTimeMillis());
            finish();
            rate();
        } else {
            finish();
            // feedback() runs on the UI thread about 300 ms after finish() is requested. It stores
            // the version code, so needShowRate skips the prompt for that version.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            feedback();
                        }
                    });
                }
            }.start();
        }


        // Listeners hear every rating, on both paths.
        RateHelper.getInstance().onRatingChanged(rating);
    }
}
