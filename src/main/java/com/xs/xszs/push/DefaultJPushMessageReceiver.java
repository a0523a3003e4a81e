/*
 * Receives push callbacks from the JPush SDK, and the only one that acts on the message is the
 * notification-click handler. Every other override calls the superclass method first, so the SDK
 * keeps its default behaviour, and then writes a warning-level log through KLog. On a click, the
 * notification's extras JSON is parsed with Gson into a PushMsgEntity. A push_type of "80" then
 * opens either the message center or the login screen, based on a stored token and on whether the
 * main activity is still alive. The private openNotification method routes the same way but
 * decides on the stored token alone.
 */
package com.xs.xszs.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xs.template.UenApp;
import com.xs.template.utils.KLog;
import com.xs.template.utils.SpHelper;
import com.xs.xszs.base.App;
import com.xs.xszs.ui.login.LoginActivity;
import com.xs.xszs.ui.main.fragment.MessageCenterActivity;

public class DefaultJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Log tag shared by every callback, so all output from this receiver can be filtered together.
     */
    public static final String TAG = "极光【JPushMessageReceiver】";

    // 设置别名和标签接口回调
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Alias and tag results come back here asynchronously after the SDK's alias or tag calls,
        // and the message object carries the outcome that gets logged.
        super.onAliasOperatorResult(context, jPushMessage);
        KLog.w(TAG, "onAliasOperatorResult: " + jPushMessage.toString());
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        KLog.w(TAG, "onTagOperatorResult: " + jPushMessage.toString());
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        KLog.w(TAG, "onCheckTagOperatorResult: " + jPushMessage.toString());
    }
  /**
   * Returns the superclass result unchanged, so the SDK's default notification builder still
   * decides how the notification looks; only a log line is added.
   */
  @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        KLog.w(TAG, "getNotification: " + notificationMessage.toString());
        return super.getNotification(context, notificationMessage);
    }

  // 接收自定义消息回调
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        KLog.w(TAG, "onMessage: " + customMessage.toString());
    }

  // 接收通知点击回调
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        KLog.w(TAG, "onNotifyMessageOpened: " + notificationMessage.toString());
        // 通知点击
        String notificationExtras = notificationMessage.notificationExtras;
        // Declared outside the try so that only the JSON parse and the routing that follows sit
        // inside the catch for JsonSyntaxException.
        PushMsgEntity pushMsgEntity;
        try {
            Gson gson = new Gson();
            // Gson yields null for a null or empty string, and push_type stays null when the JSON
            // lacks that key. The next line returns early in both cases, because switching on a
            // null String throws.
            pushMsgEntity = gson.fromJson(notificationExtras, PushMsgEntity.class);
            if (pushMsgEntity == null || pushMsgEntity.getPush_type() == null) return;
            // push_type=80为跳转到消息页
            switch (pushMsgEntity.getPush_type()) {
                case "80":
                    // A non-empty "token" value in SpHelper counts as logged in. The default of ""
                    // means that no stored token counts as logged out.
                    Boolean login = !TextUtils.isEmpty(SpHelper.INSTANCE.getString("token", "")) ? true : false;
                    // Matches the main activity by its fully qualified class name as text, so this
                    // string must be kept in step if that activity is moved or renamed.
                    Boolean hasMainActivity = UenApp.Companion.hasActivity("com.xs.xszs.ui.main.MainCoreActivity");
                    KLog.e(TAG, "onNotifyMessageOpened: " + hasMainActivity);

                    // Example: extras {"push_type":"80"} with a stored token and the main activity
                    // alive opens MessageCenterActivity. With either condition missing,
                    // LoginActivity opens instead. Any other push_type, such as "81", matches no
                    // case and does nothing.
                    if (login && hasMainActivity) {
                        // The intent is started from the application context, not an activity, and
                        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                        // non-activity context.
                        Intent intent = new Intent(App.instance, MessageCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这个flag打开新的Activity而不是使用之前的
                        // If a MessageCenterActivity is already in the task, the activities above
                        // it are finished so that it comes to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        App.instance.startActivity(intent);
                    } else {
                        Intent intent = new Intent(App.instance, LoginActivity.class);
                        // CLEAR_TASK takes effect only together with NEW_TASK. It empties the
                        // existing task, so LoginActivity becomes its only activity and Back does
                        // not return to older screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.instance.startActivity(intent);
                    }
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

  // 接收通知到达的回调
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        KLog.w(TAG, "onNotifyMessageArrived: " + notificationMessage.toString());
    }

  // 通知未展示的回调
    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
        KLog.w(TAG, "onMessage: " + notificationMessage.toString());
    }

  // 通知被删除时的回调
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        KLog.w(TAG, "onNotifyMessageDismiss: " + notificationMessage.toString());
    }

  // 注册成功
    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        KLog.w(TAG, "onRegister: " + s);
        // Reads the registration ID back from JPushInterface with the application context and logs
        // it at error level, so it shows up even when warning output is filtered.
        KLog.e(TAG, "registrationID= " + JPushInterface.getRegistrationID(App.instance.getApplicationContext()));
    }

  // 长连接状态
    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        KLog.w(TAG, "onConnected: " + b);
    }

  // 命令操作结果
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        KLog.w(TAG, "onCommandResult: " + cmdMessage);
    }

  // 通知按钮点击回调
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
        KLog.w(TAG, "onMultiActionClicked: " + intent.toString());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        KLog.w(TAG, "onMobileNumberOperatorResult: " + jPushMessage.toString());
    }

  //通知栏开关的回调
    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
        // The boolean and int are logged as they arrive from the SDK after it checks the system
        // notification switch.
        KLog.w(TAG, "onNotificationSettingsCheck: boolean" + b + " , int= " + i);
    }

    //是否展示通知
    @Override
    public boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String s) {
        // Returning the superclass value leaves the show-or-hide decision with the SDK. Returning
        // false here would suppress the notification.
        KLog.w(TAG, "isNeedShowNotification: " + notificationMessage.toString() + " " + s);
        return super.isNeedShowNotification(context, notificationMessage, s);
    }
  // 应用内消息
    @Override
    public void onInAppMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageArrived(context, notificationMessage);
        KLog.w(TAG, "onInAppMessageArrived: " + notificationMessage.toString());
    }

    // 应用内消息点击回调
    @Override
    public void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageClick(context, notificationMessage);
        KLog.w(TAG, "onInAppMessageClick: " + notificationMessage.toString());
    }

  // 应用内消息关闭回调
    @Override
    public void onInAppMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageDismiss(context, notificationMessage);
        KLog.w(TAG, "onInAppMessageDismiss: " + notificationMessage.toString());
    }

  // 应用内消息未展示回调
    @Override
    public void onInAppMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageUnShow(context, notificationMessage);
        KLog.w(TAG, "onInAppMessageUnShow: " + notificationMessage.toString());
    }

  // 是否展示应用内消息
    @Override
    public boolean isNeedShowInAppMessage(Context context, NotificationMessage notificationMessage, String s) {
        KLog.w(TAG, "isNeedShowInAppMessage: " + notificationMessage.toString() + " " + s);
        return super.isNeedShowInAppMessage(context, notificationMessage, s);
    }

    @Override
    public boolean onSspNotificationWillShow(Context context, NotificationMessage notificationMessage, String s) {
        KLog.w(TAG, "onSspNotificationWillShow: " + notificationMessage.toString() + " " + s);
        return super.onSspNotificationWillShow(context, notificationMessage, s);
    }

    @Override
    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
        super.onPullInAppResult(context, jPushMessage);
        KLog.w(TAG, "onPullInAppResult: " + jPushMessage.toString());
    }

   //打开通知
  private void openNotification(String extras) {
    // Parses the extras string and routes a push_type of "80" like the click handler does. Unlike
    // that handler, it opens the message center whenever a token is stored, without checking for
    // the main activity.
    KLog.e(TAG, "openNotification: 打开通知里的附加字段：" + extras);
    try {
      Gson gson = new Gson();
      PushMsgEntity pushMsgEntity = gson.fromJson(extras, PushMsgEntity.class);
      // push_type=80为跳转到消息页
      switch (pushMsgEntity.getPush_type()) {
        case "80":
          Boolean login = !TextUtils.isEmpty(SpHelper.INSTANCE.getString("token", "")) ? true : false;
          if (login) {
            Intent intent = new Intent(App.instance, MessageCenterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这个flag打开新的Activity而不是使用之前的
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            App.instance.startActivity(intent);
          } else {
            Intent intent = new Intent(App.instance, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.instance.startActivity(intent);
          }
          break;
      }
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    }
  }
}
