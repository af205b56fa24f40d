package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

/**
 * Home-page state shared with the article screen: whether the article was opened from an activity
 * or ad entry (then it is not saved to favourites), and the favourite type that saves use.
 */
public class WoZFragment extends BaseFragment {
	public static boolean isFromAction = false;
	public static String fileType = "1";
}
