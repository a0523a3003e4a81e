/*
 * Stand-in for JPush (cn.jiguang.sdk:jpush + jcore): a push service, which needs JPush's servers to register and to
 * deliver anything, so a plain stand-in that lets the code run. The registration id is made once per install and kept;
 * pushes reach JPushMessageReceiver as broadcasts with the JPushInterface actions and extras, which it turns into the
 * callbacks.
 */
package cn.jpush.android.api;

import java.util.Set;

/** 别名、标签、手机号操作的结果 */
public class JPushMessage {
    public String alias;
    public Set<String> tags;
    public String mobileNumber;
    public int errorCode;
    public int sequence;

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', tags=" + tags + ", mobileNumber='" + mobileNumber
                + "', errorCode=" + errorCode + ", sequence=" + sequence + "}";
    }
}
