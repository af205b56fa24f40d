/*
 * A bare activity whose onCreate only calls the superclass and sets no layout.
 */
package cn.com.wo.activity;

import android.app.Activity;
import android.os.Bundle;

public class ShoppingActivity extends Activity {
	private static final String TAG = "MainActivity";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
