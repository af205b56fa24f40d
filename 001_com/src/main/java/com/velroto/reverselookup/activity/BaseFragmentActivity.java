/*
 * Abstract base for fragment activities. onCreate runs four subclass hooks in a fixed order
 * (intent, views, listeners, data) before calling FragmentActivity.onCreate. The active flag
 * tracks the lifecycle: onStop clears it and the other callbacks shown set it.
 */
package com.velroto.reverselookup.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Visible to subclasses; it is false only between onStop and the next onStart, onResume or
	 * onPause.
	 */
	protected boolean active = false;

	private void initAll() {
		initIntent();
		initViews();
		initListeners();
		loadData();
	}

	private boolean isActive() {
		return active;
	}

	private boolean isAlive() {
		return this != null && !this.isFinishing();
	}

	protected abstract void initIntent();

	protected abstract void initViews();

	protected abstract void initListeners();

	protected abstract void loadData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.active = true;
		// Hooks run in this order, so initListeners can use views set up in initViews and loadData
		// can use both.
		this.initIntent();
		this.initViews();
		this.initListeners();
		this.loadData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		this.active = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.active = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		this.active = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		this.active = false;
		super.onStop();
	}

}
