// Stand-in for the NetEase IM SDK's AuthServiceObserver: the online status, observable.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> observers = new ArrayList<>();
    private StatusCode status = StatusCode.UNLOGIN;

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NIMClient.observe(observers, observer, register);
    }

    /** Also the IM server's notice, which a test's own call gives: KICKOUT when the account signs in elsewhere, FORBIDDEN when it is banned. */
    public void setStatus(StatusCode status) {
        this.status = status;
        NIMClient.notify(observers, status);
    }

    public StatusCode getStatus() {
        return status;
    }
}
