// Stand-in for the NetEase IM SDK's FriendService: each account's blacklist, kept in memory.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendService {
    private final Map<String, List<String>> blackLists = new HashMap<>();

    private List<String> of(String owner) {
        List<String> list = blackLists.get(owner);
        if (list == null) blackLists.put(owner, list = new ArrayList<>());
        return list;
    }

    /** Whether {@code owner} has put {@code account} on its blacklist. */
    public synchronized boolean blocks(String owner, String account) {
        return of(owner).contains(account);
    }

    public synchronized List<String> getBlackList() {
        return new ArrayList<>(of(NIMClient.account()));
    }

    public synchronized boolean isInBlackList(String account) {
        return blocks(NIMClient.account(), account);
    }

    /**
     * Always succeeds at once and tells blacklist observers even when the account was already
     * listed, while the NetEase SDK sends the change to its server and can report failure through
     * onFailed.
     */
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        List<String> list = of(NIMClient.account());
        if (!list.contains(account)) list.add(account);
        changed(Collections.singletonList(account), Collections.<String>emptyList());
        return InvocationFuture.success(null);
    }

    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        of(NIMClient.account()).remove(account);
        changed(Collections.<String>emptyList(), Collections.singletonList(account));
        return InvocationFuture.success(null);
    }

    private void changed(List<String> added, List<String> removed) {
        NIMClient.notify(NIMClient.getService(FriendServiceObserve.class).blackList, new BlackListChangedNotify(added, removed));
    }
}
