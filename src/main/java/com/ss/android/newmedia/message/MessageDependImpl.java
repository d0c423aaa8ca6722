package com.ss.android.newmedia.message;

/**
 * What the push library asks the app about messages, handed to it at start: whether the user
 * wants notifications, and the showing of a message.
 */
public final class MessageDependImpl {
    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final MessageDependImpl INSTANCE = new MessageDependImpl();

    private MessageDependImpl() {
    }

    public static MessageDependImpl getInstance() {
        return INSTANCE;
    }

    public boolean isNotifyEnabled() {
        // Read through to MessageCenter on each call, so a switch change is seen at once.
        return MessageCenter.getInstance().isNotifyEnabled();
    }

    public boolean isPushEnabled() {
        return MessageCenter.getInstance().isPushEnabled();
    }
}
