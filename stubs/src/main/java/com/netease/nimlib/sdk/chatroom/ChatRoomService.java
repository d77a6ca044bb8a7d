// Stand-in for the NetEase IM SDK's ChatRoomService: rooms, their members, roles, blacklists, announcement,
// and messages, kept in memory; changes are told to the room as notifications.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.easybuddy.test.TestHelper;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import org.json.JSONObject;

/**
 * Keeps every room's members, blacklist, messages and queue in memory in this process, keyed by
 * room id, instead of on NetEase's servers, so each result is settled before the call returns. A
 * room comes into being the first time any call names it. Entry, exit, role, blacklist, kick and
 * queue changes reach this process's own room observers as notification messages, while other
 * accounts exist only through the static test hooks. Calls are synchronized on the service
 * instance.
 */
public class ChatRoomService {
    private static class Room {
        final ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Set<String> blackList = new HashSet<>();
        final List<ChatRoomMessage> messages = new ArrayList<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final String creator;

        Room(String id) {
            info = new ChatRoomInfo(id);
            // The creator is fetched from the app's backend over HTTP, blocking, when a room is
            // first named; any failure leaves it null, so no member of that room becomes CREATOR.
            creator = creator(id);
        }
    }

    /** The account the backend stand-in made the room for (yunxin/chatroom/creator at the app's environment host). */
    private static String creator(String roomId) {
        try {
            URL url = new URL(TestHelper.INSTANCE.getBaseUrl() + "yunxin/chatroom/creator?roomid=" + URLEncoder.encode(roomId, "UTF-8"));
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                JSONObject data = new JSONObject(in.hasNext() ? in.next() : "{}").optJSONObject("data");
                return data == null ? null : data.optString("creator", null);
            } finally {
                http.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();
    private long lastStamp;

    /** Change times are unique and a little behind the clock, so a query from "now" finds every change. */
    private long stamp() {
        lastStamp = Math.max(System.currentTimeMillis() - 1, lastStamp + 1);
        return lastStamp;
    }

    private synchronized Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) rooms.put(roomId, room = new Room(roomId));
        return room;
    }

    private ChatRoomMember member(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember(room.info.getRoomId(), account, account.equals(room.creator) ? MemberType.CREATOR : MemberType.GUEST);
            member.setUpdateTime(stamp());
            room.members.put(account, member);
        }
        return member;
    }

    static ChatRoomMessage message(String roomId, MsgTypeEnum type) {
        String account = NIMClient.account();
        ChatRoomMember self = NIMClient.getService(ChatRoomService.class).room(roomId).members.get(account);
        ChatRoomMessageExtension extension = self == null ? null : new ChatRoomMessageExtension(self.getNick(), self.getExtension());
        return new ChatRoomMessage(roomId, type, account, extension);
    }

    private void deliver(ChatRoomMessage message) {
        ArrayList<ChatRoomMessage> list = new ArrayList<>();
        list.add(message);
        NIMClient.notify(NIMClient.getService(ChatRoomServiceObserver.class).messages, list);
    }

    private void notifyRoom(Room room, NotificationType type, List<ChatRoomMember> targets, Map<String, Object> extension) {
        ChatRoomMember operator = room.members.get(NIMClient.account());
        List<String> accounts = new ArrayList<>();
        List<String> nicks = new ArrayList<>();
        for (ChatRoomMember target : targets) {
            accounts.add(target.getAccount());
            nicks.add(target.getNick());
        }
        MsgAttachment attachment = new ChatRoomNotificationAttachment(type, NIMClient.account(),
                operator == null ? null : operator.getNick(), accounts, nicks, extension);
        deliver(notification(room, attachment));
    }

    private ChatRoomMessage notification(Room room, MsgAttachment attachment) {
        ChatRoomMessage message = new ChatRoomMessage(room.info.getRoomId(), MsgTypeEnum.notification, NIMClient.account(), null);
        message.setAttachment(attachment);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    /** Test hook: a message that another account sent to the room. */
    public static void receive(String fromAccount, ChatRoomMessage message) {
        message.setFromAccount(fromAccount);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        ChatRoomService service = NIMClient.getService(ChatRoomService.class);
        synchronized (service) {
            service.room(message.getSessionId()).messages.add(message);
        }
        service.deliver(message);
    }

    /** A custom message the app's server sends into a room through the IM server (its attachment read by the app's parser). */
    public static void serverMessage(String roomId, String fromAccount, String attachment) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.custom, fromAccount, null);
        message.setAttachment(MsgService.parse(attachment));
        NIMClient.post(() -> receive(fromAccount, message));
    }

    /** Test hook: another account enters the room from its own device. */
    public static void enter(String roomId, String account, String nick, Map<String, Object> extension) {
        ChatRoomService service = NIMClient.getService(ChatRoomService.class);
        synchronized (service) {
            ChatRoomMember member = service.member(service.room(roomId), account);
            member.setNick(nick);
            member.setExtension(extension);
            member.setOnline(true);
            member.setEnterTime(System.currentTimeMillis());
            member.setUpdateTime(service.stamp());
        }
    }

    public synchronized InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = NIMClient.account();
        if (account == null) return new InvocationFuture<>(ResponseCode.RES_UNLOGIN, null);
        Room room = room(data.getRoomId());
        if (room.blackList.contains(account)) return new InvocationFuture<>(ResponseCode.RES_CHATROOM_BLACKLIST, null);
        ChatRoomMember self = member(room, account);
        self.setNick(data.getNick());
        self.setAvatar(data.getAvatar());
        self.setExtension(data.getExtension());
        self.setOnline(true);
        self.setEnterTime(System.currentTimeMillis());
        self.setUpdateTime(stamp());
        NIMClient.getService(UserService.class).put(new NimUserInfo(account, data.getNick(), data.getAvatar()));
        NIMClient.notify(NIMClient.getService(ChatRoomServiceObserver.class).status,
                new ChatRoomStatusChangeData(StatusCode.LOGINED, data.getRoomId()));
        notifyRoom(room, NotificationType.ChatRoomMemberIn, Collections.singletonList(self), data.getNotifyExtension());
        return InvocationFuture.success(new EnterChatRoomResultData(self, room.info));
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = room(roomId);
        ChatRoomMember self = room.members.get(NIMClient.account());
        if (self == null || !self.isOnline()) return;
        self.setOnline(false);
        notifyRoom(room, NotificationType.ChatRoomMemberExit, Collections.singletonList(self), null);
    }

    /**
     * The resend flag is ignored, and the message is only stored in the room's list; nothing is
     * delivered to other accounts.
     */
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        ChatRoomMember self = room(message.getSessionId()).members.get(NIMClient.account());
        if (self == null || !self.isOnline()) {
            message.setStatus(MsgStatusEnum.fail);
            return new InvocationFuture<>(ResponseCode.RES_UNLOGIN, null);
        }
        message.setStatus(MsgStatusEnum.success);
        room(message.getSessionId()).messages.add(message);
        return InvocationFuture.success(null);
    }

    /**
     * Only the announcement is taken from the update; the other room fields the SDK can change
     * stay as they were.
     */
    public synchronized InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo update, boolean notify, Map<String, Object> extension) {
        Room room = room(roomId);
        if (update.getAnnouncement() != null) room.info.setAnnouncement(update.getAnnouncement());
        if (notify) notifyRoom(room, NotificationType.ChatRoomInfoUpdated, Collections.<ChatRoomMember>emptyList(), extension);
        return InvocationFuture.success(null);
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> found = new ArrayList<>();
        Room room = room(roomId);
        for (String account : accounts) {
            if (room.members.containsKey(account)) found.add(room.members.get(account));
        }
        return InvocationFuture.success(found);
    }

    /** Members of the kind asked for, newest change first, changed before {@code time} (0: now). */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        long before = time <= 0 ? Long.MAX_VALUE : time;
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : room(roomId).members.values()) {
            boolean guest = member.getMemberType() == MemberType.GUEST;
            boolean wanted = type == MemberQueryType.NORMAL ? !guest
                    : member.isOnline() && (type == MemberQueryType.GUEST) == guest;
            if (wanted && member.getUpdateTime() < before) found.add(member);
        }
        Collections.sort(found, (a, b) -> Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        return InvocationFuture.success(new ArrayList<>(found.subList(0, Math.min(limit, found.size()))));
    }

    public synchronized InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        Room room = room(option.getRoomId());
        ChatRoomMember member = member(room, option.getAccount());
        member.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
        member.setUpdateTime(stamp());
        notifyRoom(room, isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove,
                Collections.singletonList(member), option.getNotifyExtension());
        return InvocationFuture.success(member);
    }

    public synchronized InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        Room room = room(option.getRoomId());
        ChatRoomMember member = member(room, option.getAccount());
        member.setMemberType(isAdd ? MemberType.LIMITED : MemberType.GUEST);
        member.setUpdateTime(stamp());
        if (isAdd) {
            room.blackList.add(option.getAccount());
            notifyRoom(room, NotificationType.ChatRoomMemberBlackAdd, Collections.singletonList(member), option.getNotifyExtension());
            leave(room, member);
        } else {
            room.blackList.remove(option.getAccount());
        }
        return InvocationFuture.success(member);
    }

    public synchronized InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> extension) {
        Room room = room(roomId);
        ChatRoomMember member = room.members.get(account);
        if (member == null || !member.isOnline()) return new InvocationFuture<>(404, null);
        notifyRoom(room, NotificationType.ChatRoomMemberKicked, Collections.singletonList(member), extension);
        leave(room, member);
        return InvocationFuture.success(null);
    }

    /** Sets one key of the room's queue (the mic seats) and tells the room. */
    public synchronized InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        Room room = room(roomId);
        room.queue.put(key, value);
        deliver(notification(room, new ChatRoomQueueChangeAttachment(NIMClient.account(), key, value)));
        return InvocationFuture.success(null);
    }

    /** The room's queue, in the order the keys were first set. */
    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        List<Entry<String, String>> entries = new ArrayList<>();
        for (Map.Entry<String, String> e : room(roomId).queue.entrySet()) entries.add(new Entry<>(e.getKey(), e.getValue()));
        return InvocationFuture.success(entries);
    }

    /**
     * Only the signed-in account's own removal raises a kick-out event, as that is the one account
     * this process observes.
     */
    private void leave(Room room, ChatRoomMember member) {
        member.setOnline(false);
        if (member.getAccount().equals(NIMClient.account())) {
            NIMClient.notify(NIMClient.getService(ChatRoomServiceObserver.class).kickOut, new ChatRoomKickOutEvent(room.info.getRoomId()));
        }
    }
}
