// Stand-in for com.tencent.tauth.IUiListener (Tencent QQ Open SDK, not served by any registry): the
// outcome of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
