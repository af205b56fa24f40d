/*
 * Hosts a two-tab header over a child container and shows FindItemFragment by default. It switches
 * child fragments with hide and show rather than replace, so each child keeps its state. initViews
 * looks up any FindItemFragment the child FragmentManager already holds by tag. It then selects
 * tab 1 in both content (switchTab) and text style (updateTabStyle), and the two stay in step
 * because they get the same index. onResume and onPause bracket the page for MobclickAgent
 * analytics.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import com.umeng.analytics.MobclickAgent;

public class FindFragment extends BaseFragment implements View.OnClickListener
{	

	private RelativeLayout findTab;
	private RelativeLayout newsTab;

	private LinearLayout fragmentContainer;

	private TextView findText;
	private TextView newsText;

	private FragmentManager fragmentManager;

	private FindItemFragment findItemFragment;
	private FaXianFragment otherFragment;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.layout_find, null);
		initViews(view);

		return view;
	}

	private void initViews(View view)
	{
		// Child fragments belong to this fragment, so they are restored and destroyed with it
		// rather than with the activity.
		fragmentManager = getChildFragmentManager();
		// After recreation the child manager may already hold the tagged fragment; reusing it
		// keeps switchTab from adding a second copy.
		findItemFragment = (FindItemFragment) fragmentManager
				.findFragmentByTag("FindItemFragment");
		findText = (TextView) view.findViewById(R.id.tv_find_item);
		newsText = (TextView) view.findViewById(R.id.tv_news_item);
		findTab = (RelativeLayout) view.findViewById(R.id.ll_find_item);
		newsTab = (RelativeLayout) view.findViewById(R.id.ll_news_item);
		fragmentContainer = (LinearLayout) view
				.findViewById(R.id.find_basefragment);
		// Set ClickLIstener
		findTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		// Show the find tab by default
		switchTab(1);
		updateTabStyle(1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Only the find tab has a case; it re-selects index 1, which shows the existing
		// FindItemFragment.
		case R.id.ll_find_item:
			switchTab(1);
			updateTabStyle(1);
			break;
		default:
			break;

		}
	}

	private void switchTab(int index)
	{
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		switch (index)
		{
		// Index 0 shows FaXianFragment, index 1 FindItemFragment; other values commit an empty
		// transaction.
		case 0:
			// Hiding every existing child first leaves exactly one visible after the add or show
			// below.
			hideFragments(fragmentTransaction);
			if (otherFragment == null)
			{
				otherFragment = new FaXianFragment();
				// Added without a tag, unlike FindItemFragment.
				fragmentTransaction.add(R.id.find_basefragment, otherFragment);
			}
			else
			{
				fragmentTransaction.show(otherFragment);
			}
			break;
		case 1:
			hideFragments(fragmentTransaction);
			if (findItemFragment == null)
			{
				findItemFragment = new FindItemFragment();
				fragmentTransaction.add(R.id.find_basefragment,
						findItemFragment, "FindItemFragment");
			}
			else
			{
				fragmentTransaction.show(findItemFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss lets the switch go ahead even after state has been saved, at the
		// cost that the change may not be restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有的fragment
	 * 
	 * @param fragmentTransaction
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction)
	{
		if (findItemFragment != null)
		{
			fragmentTransaction.hide(findItemFragment);
		}
		if (otherFragment != null)
		{
			fragmentTransaction.hide(otherFragment);
		}
	}

	/**
	 * 更改tab的样式
	 * 
	 * @param index
	 *            tab的序号
	 */
	private void updateTabStyle(int index)
	{
		// Index 1 makes the find label black at 16sp and the news label dark gray at 12sp; index 0
		// swaps the sizes and colours the news label blue.
		switch (index)
		{
		case 0:
			findText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.colorTextDarkGray));
			newsText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.colorTextBlue));
			findText.setTextSize(12);
			newsText.setTextSize(16);
			break;
		case 1:
			findText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.colorTextBlack));
			newsText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.colorTextDarkGray));
			findText.setTextSize(16);
			newsText.setTextSize(12);
			break;
		default:
			break;

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with onPageEnd in onPause so MobclickAgent measures the time spent on this page.
		MobclickAgent.onPageStart("FindFragment");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FindFragment");
	}
}
