/*
 * Shows a settings screen for a recognize service owned by the VelrotoWindowManager singleton. A
 * toggle image reflects and flips the service's enabled state, and three rows open further
 * screens. onCreate reads the enabled state once into flag, and the toggle listener then flips it
 * and writes it back to the manager. The three rows are visible only while flag is true.
 */
package cn.com.wo.flow;

import cn.com.wo.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.base.BaseActivity;

import com.velroto.reverselookup.VelrotoWindowManager;
import com.velroto.reverselookup.activity.AboutUsActivity;
import com.velroto.reverselookup.activity.DialGuideActivity;
import com.velroto.reverselookup.activity.IncomingSettingActivity;
import com.velroto.reverselookup.activity.StrangeCalllogActivity;
import com.velroto.reverselookup.util.SPUtil;

public class PhoneActivity extends BaseActivity {

    /**
     * Mirrors the service's enabled state. It starts false but is overwritten in onCreate before
     * any listener can fire, and afterwards only the toggle listener changes it.
     */
    boolean flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_setting_phone_activity);
        // Declared final, like the views below, so the anonymous click listeners can capture it.
        final VelrotoWindowManager velrotoWindowManager = VelrotoWindowManager
                .getInstance();
        final ImageView imageView = (ImageView) findViewById(R.id.gnyjkg_img);
        TextView textView_one = (TextView) findViewById(R.id.set_textView);
        TextView textView_two = (TextView) findViewById(R.id.record_textView);
        TextView textView_three = (TextView) findViewById(R.id.about_textView);

        final RelativeLayout mSet = (RelativeLayout) findViewById(R.id.set_view);
        final RelativeLayout mRecord = (RelativeLayout) findViewById(R.id.record_view);
        final RelativeLayout mAbout = (RelativeLayout) findViewById(R.id.about_view);

        ImageView backButton = (ImageView) findViewById(R.id.title_back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PhoneActivity.this.finish();
            }
        });

        // Sets the starting view state from the stored setting. The toggle listener repeats the
        // same two branches, so any change to rows or images has to be made in both places.
        flag = velrotoWindowManager.isEnableRecognizeService();
        if (flag) {
            mSet.setVisibility(View.VISIBLE);
            mRecord.setVisibility(View.VISIBLE);
            mAbout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.dzh_zyjt_kj);
        } else {
            mSet.setVisibility(View.GONE);
            mRecord.setVisibility(View.GONE);
            mAbout.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.dzh_zyjt_gb);
        }

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The order is flip, update views, then persist. For example, if the service is
                // enabled, a tap makes flag false, hides all three rows, shows the off image and
                // then calls setEnableRecognizeService(false).
                flag = !flag;
                if (flag) {
                    mSet.setVisibility(View.VISIBLE);
                    mRecord.setVisibility(View.VISIBLE);
                    mAbout.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.dzh_zyjt_kj);
                } else {
                    mSet.setVisibility(View.GONE);
                    mRecord.setVisibility(View.GONE);
                    mAbout.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.dzh_zyjt_gb);
                }
                velrotoWindowManager.setEnableRecognizeService(flag);
            }
        });

        mSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),
                        IncomingSettingActivity.class));
            }
        });

        mRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag read below decides which screen this row opens.
                SharedPreferences spSharedPreferences = SPUtil
                        .getSharedPreferences(getApplicationContext());
                // With default true, a missing First_init key counts as a first run, so
                // DialGuideActivity opens. StrangeCalllogActivity opens only once false has been
                // stored under that key; this listener never writes it.
                if (spSharedPreferences.getBoolean("First_init", true)) {
                    startActivity(new Intent(getApplicationContext(),
                            DialGuideActivity.class));

                } else {
                    startActivity(new Intent(getApplicationContext(),
                            StrangeCalllogActivity.class));
                }
            }
        });

        mAbout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),
                        AboutUsActivity.class));
            }
        });
    }

}
