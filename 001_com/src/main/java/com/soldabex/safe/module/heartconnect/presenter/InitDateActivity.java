/*
 * Shows a screen whose toolbar title comes from the "toolbar_name" extra and whose single
 * clickable view leads to SubmitHeartConnectActivity, passing on "initDataTag" and the title as
 * "userNick". A logged-in user goes there straight away with plain extras; otherwise the start
 * waits for a login callback and the same values travel in a Bundle under "bundles". In both cases
 * the screen closes itself 1.5 seconds after the click.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.sdk.internal.LoginStateListener;
import com.soldabex.safe.sdk.internal.ModuleFacade;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.UserAuthenticationProvider;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;

public class InitDateActivity extends BaseActivity {
   private ToolBar toolBar;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SkinProxy skin = ThemeManager.getSkin();
      this.setContentView(skin.getLayoutResId("init_date_layout"));
      this.toolBar = (ToolBar)this.findViewById(skin.getResId("toolbar_connect_initdata"));
      this.toolBar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
         @Override
         public final void onLeftClicked() {
            super.onLeftClicked();
            InitDateActivity.this.finish();
         }
      });
      final String title = this.getIntent().getStringExtra("toolbar_name");
      this.toolBar.setTitle(title);
      // The toolbar colour is changed only when the key provider matches "06"; otherwise the
      // layout's colour stays.
      if(ModuleFacade.getKeyProvider().matchesPrimaryKey("06")) {
         this.toolBar.setBackgroundColor(ThemeManager.getSkin().getColorValue("common_toolbar_color"));
      }

      this.findViewById(skin.getResId("iv_init_view")).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Not logged in: the start waits for login; logged in: the activity opens right away.
            if(!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
               InitDateActivity.this.submitInitData(title);
            } else {
               Intent intent = new Intent(InitDateActivity.this.getApplicationContext(), SubmitHeartConnectActivity.class);
               intent.putExtra("initDataTag", InitDateActivity.this.getIntent().getStringExtra("initDataTag"));
               intent.putExtra("userNick", title);
               InitDateActivity.this.startActivity(intent);
            }

            // The finish is posted to the main handler 1500 ms later, not run at once, and it runs
            // whether or not the login has finished by then.
            SdkEnvironment.instance.mainHandler.postDelayed(new Runnable() {
               @Override
               public final void run() {
                  InitDateActivity.this.finish();
               }
            }, 1500L);
         }
      });
   }

   /**
    * Registers a login listener whose start callback opens SubmitHeartConnectActivity with the tag
    * and nickname; stop does nothing.
    */
   private void submitInitData(final String userNick) {
      UserAuthenticationProvider.getUserAuthentication().whenLoggedIn(new LoginStateListener() {
         @Override
         public final void start() {
            Intent intent = new Intent(InitDateActivity.this.getApplicationContext(), SubmitHeartConnectActivity.class);
            // A new task, as the start can come from a login callback, after this activity may
            // already have finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = new Bundle();
            extras.putString("initDataTag", InitDateActivity.this.getIntent().getStringExtra("initDataTag"));
            extras.putString("userNick", userNick);
            intent.putExtra("bundles", extras);
            InitDateActivity.this.startActivity(intent);
         }

         @Override
         public final void stop() {
         }
      });
   }
}
