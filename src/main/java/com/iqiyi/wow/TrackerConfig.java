package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.BusinessMessage;

import java.util.Map;

/**
 * What the app tells the IM SDK about itself: client version (id), unique device id (label),
 * service name, business (category) and the IM hosts (extras: api, history, connector).
 */
public class TrackerConfig {
    private String id;
    private String label;
    private String name;
    private String category;
    private Map<String, String> extras;
    private Map<Long, Boolean> sessionMap;
    private HttpProxy httpProxy;
    private final SenderSlot groupSender = new SenderSlot();
    private final SenderSlot rosterSender = new SenderSlot();

    public TrackerConfig setId(String id) {
        this.id = id;
        return this;
    }

    public String getId() {
        return id;
    }

    public TrackerConfig setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public TrackerConfig setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public TrackerConfig setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public TrackerConfig setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /** The official sessions (by sender id) and whether each is shown. */
    public TrackerConfig setSessionMap(Map<Long, Boolean> sessionMap) {
        this.sessionMap = sessionMap;
        return this;
    }

    public Map<Long, Boolean> getSessionMap() {
        return sessionMap;
    }

    /** The app's proxy that describes a session's last message with its group members' names; null: the message's own preview. */
    public HttpProxy getHttpProxy() {
        return httpProxy;
    }

    /** Where the group details requests go. */
    public SenderSlot getGroupSender() {
        return groupSender;
    }

    /** Where the roster (account) requests go. */
    public SenderSlot getRosterSender() {
        return rosterSender;
    }

    public interface HttpProxy {
        String fetchGroupMemberInfos(BusinessMessage message);
    }

    /** The sender that the app gives for one kind of request, or none. */
    public static class SenderSlot {
        private HttpRequestSender sender;

        public HttpRequestSender getSender() {
            return sender;
        }
    }
}
