/*
 * Shows a login screen with two swipeable pages, a password login fragment and an SMS login
 * fragment. Both pages sit in a ViewPager whose tabs come from a TabLayout. Tapping the
 * rel_userlogin layout closes the activity.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.adapter.LoginPagerAdapter;
import cn.com.wo.fragment.PasswordLoginFragment;
import cn.com.wo.fragment.SmsLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class UserLoginActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout relLayout;
	private TabLayout tabLayout;
	private ViewPager viewPager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin_layout);
		initViews();
	}

	private void initViews() {
		relLayout = (RelativeLayout) findViewById(R.id.rel_userlogin);
		tabLayout = (TabLayout) findViewById(R.id.user_login_tabLayout);
		viewPager = (ViewPager) findViewById(R.id.user_login_viewPager);

		// The order of this list sets the page order: index 0 is the password page and index 1 is
		// the SMS page. The tabs follow the same order.
		List<Fragment> fragments = new ArrayList<Fragment>();
		PasswordLoginFragment passwordLoginFragment = new PasswordLoginFragment();
		SmsLoginFragment smsLoginFragment = new SmsLoginFragment();
		fragments.add(passwordLoginFragment);
		fragments.add(smsLoginFragment);

		LoginPagerAdapter pagerAdapter = new LoginPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		// This runs after setAdapter so the tabs are filled from the two pages at once. Their
		// titles come from the adapter's page titles.
		tabLayout.setupWithViewPager(viewPager);

		relLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_userlogin:
			finish();
			break;
		}
	}
}
