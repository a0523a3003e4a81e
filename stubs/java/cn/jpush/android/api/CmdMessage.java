/*
 * Stand-in for JPush (cn.jiguang.sdk:jpush + jcore): a push service, which needs JPush's servers to register and to
 * deliver anything, so a plain stand-in that lets the code run. The registration id is made once per install and kept;
 * pushes reach JPushMessageReceiver as broadcasts with the JPushInterface actions and extras, which it turns into the
 * callbacks.
 */
package cn.jpush.android.api;

/** 一条命令的结果 */
public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
