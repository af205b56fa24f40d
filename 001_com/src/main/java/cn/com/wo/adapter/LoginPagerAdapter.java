package cn.com.wo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the login screen: password login, then SMS-code login; the tab titles come from here.
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles = { "密码登录", "短信登录" };
	private final List<Fragment> fragments;

	public LoginPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < titles.length ? titles[position] : null;
	}
}
