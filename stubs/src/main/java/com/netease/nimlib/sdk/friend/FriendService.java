// Stand-in for the NetEase IM SDK's FriendService: the signed-in account's blacklist, kept in memory.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendService {
    private final List<String> blackList = new ArrayList<>();

    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    public synchronized boolean isInBlackList(String account) {
        return blackList.contains(account);
    }

    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (!blackList.contains(account)) blackList.add(account);
        changed(Collections.singletonList(account), Collections.<String>emptyList());
        return InvocationFuture.success(null);
    }

    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        blackList.remove(account);
        changed(Collections.<String>emptyList(), Collections.singletonList(account));
        return InvocationFuture.success(null);
    }

    private void changed(List<String> added, List<String> removed) {
        NIMClient.notify(NIMClient.getService(FriendServiceObserve.class).blackList, new BlackListChangedNotify(added, removed));
    }
}
