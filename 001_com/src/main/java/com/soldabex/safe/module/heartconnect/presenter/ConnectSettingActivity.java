/*
 * Shows and edits the settings of one connected person: avatar, remark, group and notification
 * permissions, plus cancelling the connection. The HeartEntity is read from the "connectPerson"
 * intent extra and drawn into the ConnectSettingFragment view delegate by ConnectSettingHelper.
 * Each click is matched against view ids resolved by name through the fragment's skin proxy, then
 * opens a dialog or the image picker. Edits are written into heartEntity first and then sent
 * through mBinder, cast to ConnectSettingHelper. The avatar listener is registered in onCreate and
 * unregistered in onDestroy, so the dispatcher only holds it while the activity exists.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.HeartGroup;
import com.soldabex.safe.sdk.internal.AvatarManager;
import com.soldabex.safe.sdk.internal.ClickBindable;
import com.soldabex.safe.sdk.internal.ConnectSettingFragment;
import com.soldabex.safe.sdk.internal.ConnectSettingHelper;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.EmptyChecker;
import com.soldabex.safe.sdk.internal.EventSubscriber;
import com.soldabex.safe.sdk.internal.EventTracker;
import com.soldabex.safe.sdk.internal.HomeModuleProvider;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.LogUtils2;
import com.soldabex.safe.sdk.internal.MessageDispatcher;
import com.soldabex.safe.sdk.internal.PermissionChangeCallback;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.StateListener2;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ToastUtil;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public class ConnectSettingActivity extends BaseActivity implements StateListener2 {
   public static final String EXTRA_CONNECT_PERSON = "connectPerson";
   /**
    * The one entity every handler reads and changes; it is loaded again whenever loadConnectPerson
    * runs, so edits made in dialogs live only in this object until the helper sends them.
    */
   HeartEntity heartEntity;
   /**
    * Tags the image pick request so that onActivityResult handles only the result of
    * showImagePicker.
    */
   private static final int REQUEST_CODE_PICK_IMAGE = 4097;
   /**
    * Reloads the stored avatar for the connected phone number when the "heart_header_icon_success"
    * event arrives, and falls back to the skin's default header drawable when no bitmap is stored.
    */
   private EventSubscriber headerIconListener = new EventSubscriber() {
      @Override
      public final String getName() {
         return "heart_header_icon_success";
      }

      @Override
      public final void onEvent(EventMessage message) {
         // Events can be delivered before the view delegate is attached; without this check the
         // cast and userHeaderView access would fail.
         if(ConnectSettingActivity.this.mViewDelegate != null) {
            ConnectSettingFragment fragment = (ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate;
            String followPhone = ConnectSettingActivity.this.heartEntity.getFollowPhone();
            HomeModuleProvider.getInstance();
            Bitmap avatar = AvatarManager.getInstance().loadBitmap(followPhone);
            if(avatar != null) {
               fragment.userHeaderView.setImageBitmap(avatar);
            } else {
               fragment.userHeaderView.setImageResource(fragment.getSkinProxy().getResourceId(SkinProxy.R2.drawable, "common_ic_default_header"));
            }
         }

      }
   };

   /**
    * Each call builds a new ConnectSettingHelper; the handlers below cast mBinder to this type, so
    * the return type must stay a ConnectSettingHelper.
    */
   private static ConnectSettingHelper newDataBinder() {
      return new ConnectSettingHelper();
   }

   @Override
   public DataBinder getDataBinder() {
      return newDataBinder();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The entity is loaded and bound only after the base class has finished its own creation, as
      // loadConnectPerson casts and uses mViewDelegate.
      super.onCreate(savedInstanceState);
      this.loadConnectPerson();
      MessageDispatcher.getInstance().register(this.headerIconListener);
   }

   @Override
   protected Class<ConnectSettingFragment> getViewDelegateClass() {
      return ConnectSettingFragment.class;
   }

   /**
    * The extra key matches EXTRA_CONNECT_PERSON; the entity and the fragment are handed to the
    * helper together so it can fill the views from the entity.
    */
   private void loadConnectPerson() {
      this.heartEntity = (HeartEntity)this.getIntent().getSerializableExtra("connectPerson");
      ConnectSettingHelper.bindSettingView(this, this.heartEntity, (ConnectSettingFragment)this.mViewDelegate);
   }

   @Override
   protected void bindEventListener() {
      // Registers one listener for the five ids in the array at the end; a click on any other view
      // is not delivered here, and an id in the array with no branch below would do nothing.
      super.bindEventListener();
      ((ClickBindable)((ConnectSettingFragment)this.mViewDelegate)).setClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if(view.getId() == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("layout_change_header")) {
               // Records a tracking level before the action; the numbers are passed as they stand.
               EventTracker.getPerception().setLevel(513);
               ConnectSettingActivity.this.showImagePicker();
            } else if(view.getId() == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("tv_change_note")) {
               EventTracker.setLevel(514);
               ConnectSettingActivity.this.showRemarkDialog();
            } else if(view.getId() == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("bt_cancel_connect")) {
               EventTracker.setLevel(512);
               // Cancelling needs a server call, so without a network only the skin's
               // "common_no_net_remind" text is shown and no dialog opens.
               if(Network.isAvailable(SdkEnvironment.getContext())) {
                  ConnectSettingActivity.this.showCancelConnectDialog();
               } else {
                  String message = ThemeManager.getSkin().getStringByName("common_no_net_remind");
                  ToastUtil.ToastManager.getInstance().show(message);
               }
            } else if(view.getId() == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("layout_net_bad")) {
               // The bad-network layout acts as a retry: it binds the same entity to the fragment
               // again.
               ConnectSettingHelper.bindSettingView(ConnectSettingActivity.this, ConnectSettingActivity.this.heartEntity, (ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate);
            } else if(view.getId() == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("tv_change_group")) {
               ConnectSettingActivity.this.showChangeGroupDialog();
            }

         }
      }, new int[]{((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("layout_change_header"), ((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("tv_change_note"), ((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("bt_cancel_connect"), ((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("tv_change_group"), ((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("layout_net_bad")});
   }

   /**
    * Builds a dialog around the skin's radio group and preselects the entity's current group; a
    * group change is applied and sent as soon as a radio button is checked, with no confirm
    * button.
    */
   private void showChangeGroupDialog() {
      final MaterialDialog dialog = new MaterialDialog(this);
      dialog.setTitle("更改分组");
      final RadioGroup groupView = (RadioGroup)((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().findView("hc_connect_setting_group");
      dialog.setContentView(groupView);
      HeartGroup currentGroup;
      // An empty group string is treated as Other, so one radio button is always preselected for a
      // known group value.
      if(!EmptyChecker.isEmpty(this.heartEntity.group)) {
         currentGroup = HeartGroup.valueOfFollowGroup(this.heartEntity.group);
      } else {
         currentGroup = HeartGroup.Other;
      }

      if(HeartGroup.Elder == currentGroup) {
         groupView.check(((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("rb_elder"));
      } else if(HeartGroup.Children == currentGroup) {
         groupView.check(((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("rb_children"));
      } else if(HeartGroup.Other == currentGroup) {
         groupView.check(((ConnectSettingFragment)this.mViewDelegate).getSkinProxy().getResId("rb_other"));
      }

      // The listener is attached only after the preselection above, so that check does not itself
      // trigger a group change and a request.
      groupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Without a network a toast is shown, the dialog stays open and heartEntity keeps its
            // old group.
            if(!Network.isAvailable(ConnectSettingActivity.this.getApplicationContext())) {
               String message = ThemeManager.getSkin().getStringByName("no_connection_prompt");
               ToastUtil.ToastManager.getInstance().show(message);
            } else {
               if(checkedId == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("rb_elder")) {
                  // The entity stores the follow-group value of the chosen group, while the
                  // fragment shows its display name.
                  ConnectSettingActivity.this.heartEntity.group = HeartGroup.Elder.getFollowGroup();
                  if(ConnectSettingActivity.this.mViewDelegate != null) {
                     ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).setGroupName(HeartGroup.Elder.getGroup());
                  }
               } else if(checkedId == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("rb_children")) {
                  ConnectSettingActivity.this.heartEntity.group = HeartGroup.Children.getFollowGroup();
                  if(ConnectSettingActivity.this.mViewDelegate != null) {
                     ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).setGroupName(HeartGroup.Children.getGroup());
                  }
               } else if(checkedId == ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).getSkinProxy().getResId("rb_other")) {
                  ConnectSettingActivity.this.heartEntity.group = HeartGroup.Other.getFollowGroup();
                  if(ConnectSettingActivity.this.mViewDelegate != null) {
                     ((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate).setGroupName(HeartGroup.Other.getGroup());
                  }
               }

               ((ConnectSettingHelper)ConnectSettingActivity.this.mBinder).renameEntity(ConnectSettingActivity.this.heartEntity, true);
               dialog.dismiss();
            }

         }
      });
      // The negative button only closes the dialog; heartEntity is left as it was.
      dialog.setNegativeButton("取消", new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            dialog.dismiss();
         }
      });
      dialog.show();
   }

   /**
    * Asks for a new remark in a plain EditText; only a valid remark changes the entity, is sent
    * through the helper and is shown in the note view, while an invalid one keeps the dialog open
    * with a toast.
    */
   private void showRemarkDialog() {
      final MaterialDialog dialog = new MaterialDialog(this);
      final EditText input = new EditText(this);
      input.setHint("请输入备注");
      dialog.setContentView(input);
      dialog.setTitle("更改备注");
      dialog.setNegativeButton("取消", new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            dialog.dismiss();
         }
      });
      dialog.setPositiveButton("确定", new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            String remark = input.getText().toString();
            // A remark must be 1 to 9 characters; for example "abcdefghij" (10) is rejected.
            if(TextUtils.isEmpty(remark)) {
               Toast.makeText(ConnectSettingActivity.this.getApplicationContext(), "备注不能为空", Toast.LENGTH_LONG).show();
            } else if(remark.length() > 9) {
               Toast.makeText(ConnectSettingActivity.this.getApplicationContext(), "备注长度过长", Toast.LENGTH_LONG).show();
            } else {
               ConnectSettingActivity.this.heartEntity.heartLabel = remark;
               ConnectSettingActivity.this.heartEntity.heartLabel = remark;
               ((ConnectSettingHelper)ConnectSettingActivity.this.mBinder).renameEntity(ConnectSettingActivity.this.heartEntity, false);
               ConnectSettingFragment fragment = (ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate;
               if(fragment.connectNoteView != null) {
                  // The note view shows the remark inserted into the skin's "hc_connect_user_note"
                  // format string, not the raw text.
                  fragment.connectNoteView.setText(fragment.getSkinProxy().formatString("hc_connect_user_note", new Object[]{remark}));
               }

               dialog.dismiss();
            }

         }
      });
      dialog.show();
   }

   /**
    * Asks for confirmation before the helper is asked to cancel the connection for the fragment
    * and entity.
    */
   private void showCancelConnectDialog() {
      final MaterialDialog dialog = new MaterialDialog(this);
      dialog.setMessage("确认取消与TA的连接");
      dialog.setNegativeButton("取消", new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            dialog.dismiss();
         }
      });
      dialog.setPositiveButton("确定", new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The dialog is dismissed before the cancel call, and the call is skipped when no
            // entity was loaded.
            dialog.dismiss();
            if(ConnectSettingActivity.this.heartEntity != null) {
               ((ConnectSettingHelper)ConnectSettingActivity.this.mBinder).cancelConnect((ConnectSettingFragment)ConnectSettingActivity.this.mViewDelegate, ConnectSettingActivity.this.heartEntity);
            }

         }
      });
      dialog.show();
   }

   /**
    * Opens the system picker for images in external media storage; the chosen image comes back
    * through onActivityResult.
    */
   private void showImagePicker() {
      Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      intent.setType("image/*");
      this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled pick or another request code leaves the avatar unchanged.
      if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
         // The chosen URI is saved against the connected phone number and the bitmap is loaded
         // back from the avatar store, so the view shows what was stored, falling back to the
         // default header drawable when nothing loads.
         ConnectSettingFragment fragment = (ConnectSettingFragment)this.mViewDelegate;
         String followPhone = this.heartEntity.getFollowPhone();
         Uri imageUri = data.getData();
         // A missing URI or an absent header view leaves both the store and the view untouched.
         if(imageUri != null && fragment.userHeaderView != null) {
            HomeModuleProvider.getInstance();
            AvatarManager.getInstance().setImageUri(followPhone, imageUri);
            HomeModuleProvider.getInstance();
            Bitmap avatar = AvatarManager.getInstance().loadBitmap(followPhone);
            if(avatar != null) {
               fragment.userHeaderView.setImageBitmap(avatar);
            } else {
               fragment.userHeaderView.setImageResource(fragment.getSkinProxy().getResourceId(SkinProxy.R2.drawable, "common_ic_default_header"));
            }
         }
      }

   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Binds the view again for the entity read from the activity's intent.
      this.loadConnectPerson();
   }

   /**
    * Sends a notification-permission change for the current entity; with no entity loaded nothing
    * is sent.
    */
   @Override
   public final void onStateChanged(int type, int value, boolean enabled) {
      if(this.heartEntity != null) {
         String number = this.heartEntity.getNumber();
         String followPhone = this.heartEntity.getFollowPhone();
         LogUtils2.debug("hc_debug", "change permission start");
         String request;
         // The order of the two phone numbers depends on type: for type 1 the request is built
         // from (number, followPhone), for type 2 from (followPhone, number), with type, value and
         // enabled passed through unchanged.
         if(type == 1) {
            request = RequestBuilder.buildNotifySettingRequest(number, followPhone, type, value, enabled);
         } else {
            request = RequestBuilder.buildNotifySettingRequest(followPhone, number, type, value, enabled);
         }

         LogUtils2.debug("hc_debug", "change permission arguments:+++++++++++==:" + request);
         // The reply is handed to a PermissionChangeCallback that holds the same helper as
         // mBinder.
         HttpClient2.send(request, new PermissionChangeCallback((ConnectSettingHelper)this.mBinder), null);
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      MessageDispatcher.getInstance().unregister(this.headerIconListener);
   }
}
