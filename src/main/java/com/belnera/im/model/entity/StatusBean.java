/*
 * Pairs a message id with a conversation id as plain strings; the fields are package-private, so
 * same-package code can bypass the setters.
 */
package com.belnera.im.model.entity;

public class StatusBean {
    String messageId;
    String conversitionID;

    public String getConversitionID() {
        return conversitionID;
    }

    public void setConversitionID(String conversitionID) {
        this.conversitionID = conversitionID;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
