// Stand-in for the NetEase IM SDK's ChatRoomServiceObserver: room messages, connection changes and removals, observable.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import java.util.ArrayList;
import java.util.List;

/**
 * Only three event kinds can be observed here, each with its own registration list that
 * ChatRoomService raises through NIMClient.notify.
 */
public class ChatRoomServiceObserver {
    final List<Observer<List<ChatRoomMessage>>> messages = new ArrayList<>();
    final List<Observer<ChatRoomStatusChangeData>> status = new ArrayList<>();
    final List<Observer<ChatRoomKickOutEvent>> kickOut = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        NIMClient.observe(messages, observer, register);
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        NIMClient.observe(status, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        NIMClient.observe(kickOut, observer, register);
    }
}
