// Stand-in for the JiGuang JVerification 2.x PreLoginListener: the result of preLogin (7000 = ready).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
