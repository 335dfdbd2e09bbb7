/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.belnera.im.utils.shortcutbadger;

/**
 * 设置桌面角标失败时抛出。
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }
}
