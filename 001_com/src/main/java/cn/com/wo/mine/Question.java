/*
 * Shows the usage-instructions page from the mine_question layout. initView binds nothing, so the
 * layout is shown exactly as inflated.
 */
package cn.com.wo.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;

/**
 * 使用说明
 * 
 * 
 */
public class Question extends BaseFragment {
	private void initView(View view) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_question, null);
		initView(view);
		return view;
	}
}
