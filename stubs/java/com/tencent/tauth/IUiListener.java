// Stand-in for the QQ open SDK (IUiListener): sign-in and share host; plain stand-in.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
