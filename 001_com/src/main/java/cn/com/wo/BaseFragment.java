/*
 * Reports the host activity's resume and pause to MobclickAgent. It starts a page named after
 * BaseFragment and ends one named "MainScreen".
 */
package cn.com.wo;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment  extends Fragment {

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart(BaseFragment.class.toString());
	}
	
}
