// Stand-in for the JiGuang JVerification 2.x VerifyListener: the result of loginAuth (6000 = token
// in content, 6002 = cancelled, others = failed).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
