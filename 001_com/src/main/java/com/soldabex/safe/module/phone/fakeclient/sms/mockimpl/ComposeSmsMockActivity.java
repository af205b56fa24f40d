/*
 * Activity whose onCreate only runs the base AppCompat setup and sets no layout or other state.
 */
package com.soldabex.safe.module.phone.fakeclient.sms.mockimpl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * MockActivity for composing sms.
 *
 */

public class ComposeSmsMockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
