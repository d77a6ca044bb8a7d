// Stand-in for the NetEase IM SDK's MsgService: one-to-one messages, recent sessions and unread counts, kept in memory;
// a message to another account waits, as on the IM server, until that account signs in on this device (the same process plays both).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private final List<IMMessage> history = new ArrayList<>();
    private final Map<String, IMMessage> lastMessage = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    /** Kept for the process, like the app that registers it once. */
    private static MsgAttachmentParser parser;
    /** The IM server's side: messages for each account that it has not yet received. */
    private static final Map<String, List<IMMessage>> offline = new HashMap<>();

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    /** Test hook: a message that another account (the message's session id) sent to the signed-in one. */
    public static void receive(IMMessage message) {
        if (NIMClient.getService(FriendService.class).isInBlackList(message.getSessionId())) return;
        MsgService service = NIMClient.getService(MsgService.class);
        message.setFromAccount(message.getSessionId());
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null && parser != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(true)));
        }
        service.store(message);
        if (!message.getSessionId().equals(service.chattingAccount)) NIMClient.showNotification(message);
        ArrayList<IMMessage> list = new ArrayList<>();
        list.add(message);
        NIMClient.notify(observe().received, list);
    }

    /** The messages sent to the account that has just signed in while it was away. */
    public static void receiveOffline() {
        List<IMMessage> list;
        synchronized (offline) {
            list = offline.remove(NIMClient.account());
        }
        if (list != null) for (IMMessage message : list) receive(message);
    }

    /** The server starts empty with the app (NIMClient.init). */
    public static void clearOffline() {
        synchronized (offline) {
            offline.clear();
        }
    }

    /** Test hook: a custom notification sent to the signed-in account. */
    public static void receive(CustomNotification notification) {
        NIMClient.notify(observe().notifications, notification);
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NIMClient.account() == null) {
            message.setStatus(MsgStatusEnum.fail);
            NIMClient.notify(observe().status, message);
            return new InvocationFuture<>(ResponseCode.RES_UNLOGIN, null);
        }
        message.setFromAccount(NIMClient.account());
        if (message.getSessionType() == SessionTypeEnum.P2P
                && NIMClient.getService(FriendService.class).blocks(message.getSessionId(), NIMClient.account())) {
            message.setStatus(MsgStatusEnum.fail);
            if (!history.contains(message)) store(message);
            NIMClient.notify(observe().status, message);
            return new InvocationFuture<>(ResponseCode.RES_IN_BLACK_LIST, null);
        }
        message.setStatus(MsgStatusEnum.success);
        if (message.getAttachment() instanceof FileAttachment) message.setAttachStatus(AttachStatusEnum.transferred);
        if (!history.contains(message)) store(message);
        NIMClient.notify(observe().status, message);
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            // the peer's copy: its session is the sender
            IMMessage copy = new IMMessage(message.getFromAccount(), SessionTypeEnum.P2P, message.getMsgType(), message.getFromAccount());
            copy.setContent(message.getContent());
            copy.setAttachment(message.getAttachment());
            copy.setTime(message.getTime());
            copy.setPushContent(message.getPushContent());
            copy.setPushPayload(message.getPushPayload());
            copy.setConfig(message.getConfig());
            synchronized (offline) {
                List<IMMessage> list = offline.get(message.getSessionId());
                if (list == null) offline.put(message.getSessionId(), list = new ArrayList<>());
                list.add(copy);
            }
        }
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message);
        if (notify) {
            ArrayList<IMMessage> list = new ArrayList<>();
            list.add(message);
            NIMClient.notify(observe().received, list);
        }
        return InvocationFuture.success(null);
    }

    private synchronized void store(IMMessage message) {
        history.add(message);
        String session = message.getSessionId();
        lastMessage.put(session, message);
        boolean counts = message.getConfig() == null || message.getConfig().enableUnreadCount;
        if (message.getDirect() == MsgDirectionEnum.In && counts && !session.equals(chattingAccount)) {
            unread.put(session, unreadOf(session) + 1);
        }
        recentChanged(session);
    }

    private int unreadOf(String session) {
        Integer count = unread.get(session);
        return count == null ? 0 : count;
    }

    private void recentChanged(String session) {
        IMMessage last = lastMessage.get(session);
        if (last == null) return;
        ArrayList<RecentContact> list = new ArrayList<>();
        list.add(new RecentContact(last, unreadOf(session)));
        NIMClient.notify(observe().recent, list);
    }

    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        ArrayList<RecentContact> list = new ArrayList<>();
        for (IMMessage last : lastMessage.values()) list.add(new RecentContact(last, unreadOf(last.getSessionId())));
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return InvocationFuture.success(list);
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) total += count;
        return total;
    }

    public synchronized void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        if (unread.remove(chattingAccount) != null) recentChanged(chattingAccount);
    }

    /**
     * The direction argument is ignored in this stub, so only messages older than the anchor come
     * back; the SDK's queryMessageListEx returns messages newer than the anchor when given
     * QUERY_NEW.
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        ArrayList<IMMessage> older = new ArrayList<>();
        for (IMMessage message : history) {
            if (message.getSessionId().equals(anchor.getSessionId()) && message.getTime() < anchor.getTime() && message != anchor) {
                older.add(message);
            }
        }
        Collections.sort(older, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        ArrayList<IMMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - limit), older.size()));
        if (!asc) Collections.reverse(page);
        return InvocationFuture.success(page);
    }

    public synchronized void updateIMMessageStatus(IMMessage message) {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).getUuid().equals(message.getUuid())) history.set(i, message);
        }
    }

    public synchronized void deleteChattingHistory(IMMessage message) {
        history.remove(message);
        if (lastMessage.get(message.getSessionId()) == message) {
            lastMessage.remove(message.getSessionId());
            for (IMMessage m : history) {
                if (m.getSessionId().equals(message.getSessionId())) lastMessage.put(m.getSessionId(), m);
            }
            recentChanged(message.getSessionId());
        }
    }

    public synchronized void clearChattingHistory(String account, SessionTypeEnum type) {
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).getSessionId().equals(account)) history.remove(i);
        }
    }

    public synchronized void deleteRecentContact(RecentContact contact) {
        lastMessage.remove(contact.getContactId());
        unread.remove(contact.getContactId());
    }

    /** No word list is configured, so every text passes as it is. */
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }

    /** The registered parser's reading of a custom attachment's JSON (room messages use it too). */
    public static MsgAttachment parse(String json) {
        return parser == null ? null : parser.parse(json);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        MsgService.parser = parser;
    }
}
