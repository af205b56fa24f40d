/*
 * Shows a two-page swipeable view whose tabs follow the pager, and reports page timing to the
 * analytics agent while the fragment is visible. onCreateView inflates the layout and hands it to
 * initViews, which builds the pages and links the tabs.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.wo.R;
import cn.com.wo.adapter.HomePagerAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LifeFragment extends BaseFragment {

	private TabLayout tabLayout;
	private ViewPager viewPager;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// Inflated with no parent, so the layout params on the XML root are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.life_layout, null);
		initViews(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible stretch is reported as one page view
		// under this fixed name.
		MobclickAgent.onPageStart("LifeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LifeFragment");
	}
	
	private void initViews(View view) {

		tabLayout = (TabLayout) view.findViewById(R.id.life_tabLayout);
		viewPager = (ViewPager) view.findViewById(R.id.life_viewPager);

		// List order is page and tab order: the FamilyGuardianFragment is page 0.
		List<Fragment> fragments = new ArrayList<>();
		FamilyGuardianFragment frament1 = new FamilyGuardianFragment();
		MediaFragment fragment2 = new MediaFragment();
		fragments.add(frament1);
		fragments.add(fragment2);
		// The child fragment manager makes the pages belong to this fragment rather than to the
		// activity.
		HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);

		// Called after setAdapter so the tabs are built from the adapter's pages and titles.
		tabLayout.setupWithViewPager(viewPager);
	}
}
