/*
 * Stand-in for JPush (cn.jiguang.sdk:jpush + jcore): a push service, which needs JPush's servers to register and to
 * deliver anything, so a plain stand-in that lets the code run. The registration id is made once per install and kept;
 * pushes reach JPushMessageReceiver as broadcasts with the JPushInterface actions and extras, which it turns into the
 * callbacks.
 */
package cn.jpush.android.api;

/** 一条通知 */
public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
