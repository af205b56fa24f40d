/*
 * Fetches a user's sign-in score for a strategy and displays it. requestUserSign sends the phone
 * and condition as a strategy request. On success it parses the reply into a UserSignEntity and
 * delivers it to the caller's Handler as message 8. showScoreResult then shows that entity as a
 * toast or a dialog, depending on its type.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.optimize.utils.UserSignEntity;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import org.json.JSONObject;

public final class UserSignManager {

    public static UserSignManager instance = null;

    /**
     * Created on the first call and kept in the public static field.
     */
    public static UserSignManager getInstance() {
        if (instance == null) {
            instance = new UserSignManager();
        }

        return instance;
    }

    /**
     * 获取用户签名信息
     */
    public final void requestUserSign(final Handler handler, final String condition) {
        final String phone = UserAuthenticationProvider.getUserAuthentication().getPhone();
        // No request is made without a network connection or a stored phone, and in that case the
        // handler receives nothing.
        if (Network.isConnected(SdkEnvironment.getContext()) && !TextUtils.isEmpty(phone)) {
            SdkEntry.requestJson(DeviceInfo.buildPayload(new PhoneStrategyPayload(phone , condition)),
                    new ResultCallback3<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            // The success value is cast to JSONObject, so a value of any other
                            // type throws here.
                            this.handleSignJson((JSONObject) object);
                        }

                        @Override
                        public void onError(Throwable detail) {

                        }

                        private void handleSignJson(JSONObject json) {
                            final UserSignEntity signEntity = UserSignParser.parseSignEntity(json);
                            Message message = new Message();
                            // Message code 8 tells the receiving handler that obj holds the parsed
                            // UserSignEntity.
                            message.what = 8;
                            message.obj = signEntity;
                            handler.sendMessage(message);
                        }
                    });
        }
    }

    public final void showScoreResult(final UserSignEntity signEntity) {
        final int score = signEntity.getScore();
        final int sum = signEntity.getSum();
        final int sort = signEntity.getSort();

        // A zero score shows nothing, whatever the type.
        if (score == 0 ) {
            return;
        }

        switch (signEntity.getType()) {
            // Type 0 shows a short toast with only the score, type 1 shows a dialog with score,
            // sum and sort, and any other type shows nothing.
            case 0: {
                Toast.makeText(
                        SdkEnvironment.getContext(),
                        ThemeManager.getSkin().formatString("get_score_for_user_activity_score",
                        score), Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                final Activity activity = ActivityStack.getInstance().getTopActivity();
                // With no activity on the stack the dialog is skipped, because MaterialDialog is
                // built from an activity.
                if (null != activity) {
                    final MaterialDialog dialog = new MaterialDialog(activity);
                    dialog.setTitle(ThemeManager.getSkin().getStringByName("Tips"));
                    dialog.setMessage(ThemeManager.getSkin().formatString("get_score_for_user", score, sum, sort));
                    // Both buttons only dismiss the dialog.
                    dialog.setPositiveButton(ThemeManager.getSkin().getStringByName("point_rank"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(ThemeManager.getSkin().getStringByName("miss_call_remark_prompt_off"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            }
        }
    }

}
