/*
 * Stand-in for JPush (cn.jiguang.sdk:jpush + jcore): a push service, which needs JPush's servers to register and to
 * deliver anything, so a plain stand-in that lets the code run. The registration id is made once per install and kept;
 * pushes reach JPushMessageReceiver as broadcasts with the JPushInterface actions and extras, which it turns into the
 * callbacks.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/** 推送回调的接收者：把推送广播分给下面的回调，回调默认什么也不做 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        // Only these five actions become callbacks here, so the alias, tag, command, in-app,
        // dismiss and settings callbacks below are never called from this receiver. The JPush SDK
        // delivers those results to them as well.
        switch (action) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                CustomMessage message = new CustomMessage();
                message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
                message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
                message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
                message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                onMessage(context, message);
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        // Only the id, title, content and extras are copied from the broadcast, and every other
        // field stays as new NotificationMessage() leaves it. The JPush SDK fills in the whole
        // notification.
        message.msgId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
    }

    /** 自定义通知样式；null 用默认样式 */
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return null;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String from) {
        return true;
    }

    public void onInAppMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage notificationMessage) {
    }

    public void onInAppMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    public void onInAppMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    public boolean isNeedShowInAppMessage(Context context, NotificationMessage notificationMessage, String from) {
        return true;
    }

    public boolean onSspNotificationWillShow(Context context, NotificationMessage notificationMessage, String from) {
        return true;
    }
}
