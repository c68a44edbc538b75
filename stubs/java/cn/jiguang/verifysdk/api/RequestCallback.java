// Stand-in for the JiGuang JVerification 2.x RequestCallback: the result of a request.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
