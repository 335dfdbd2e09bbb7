/*
 * Contract for setting the badge count on a launcher icon, plus the list of launchers an
 * implementation supports.
 */
package com.belnera.im.utils.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
