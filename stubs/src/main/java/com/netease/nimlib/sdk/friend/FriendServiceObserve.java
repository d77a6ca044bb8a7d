// Stand-in for the NetEase IM SDK's FriendServiceObserve: blacklist changes, observable.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import java.util.ArrayList;
import java.util.List;

public class FriendServiceObserve {
    final List<Observer<BlackListChangedNotify>> blackList = new ArrayList<>();

    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        NIMClient.observe(blackList, observer, register);
    }
}
