// Stand-in for support-v4's KeyEventCompat, which support 28 no longer has but the served castorflex
// VerticalViewPager 19.0.1 still calls: the two helpers it uses, answered by KeyEvent itself.
package android.support.v4.view;

import android.view.KeyEvent;

public final class KeyEventCompat {
    private KeyEventCompat() {
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
