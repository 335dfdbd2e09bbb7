/*
 * Animates the first child of the activity's content frame. enter starts it at alpha 0 and scale
 * 0.6 and grows it to full size and opacity. exit shrinks and fades it back to those values, then
 * finishes the activity when the animation ends. Both pass 0,0 to overridePendingTransition, so no
 * window animation plays alongside. Call enter after setContentView; otherwise getContent finds no
 * child and enter does nothing.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面进入、退出的过渡：进入时内容由小放大并淡入，退出时缩小淡出后关闭界面（不使用系统切换动画）
 */
public class EasyTransition {

    /**
     * The scale that enter starts from and exit ends at.
     */
    private static final float START_SCALE = 0.6f;

    public static void enter(Activity activity, long duration, TimeInterpolator interpolator,
                             Animator.AnimatorListener listener) {
        final View content = getContent(activity);
        if (content == null) {
            return;
        }
        activity.overridePendingTransition(0, 0);
        content.setAlpha(0f);
        content.setScaleX(START_SCALE);
        content.setScaleY(START_SCALE);
        content.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(listener);
    }

    public static void exit(final Activity activity, long duration, TimeInterpolator interpolator) {
        View content = getContent(activity);
        // With no view to animate, the activity closes at once without any animation.
        if (content == null) {
            activity.finish();
            return;
        }
        content.animate()
                .alpha(0f)
                .scaleX(START_SCALE)
                .scaleY(START_SCALE)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.finish();
                        // Called after finish, so the closing step also runs without a system
                        // animation.
                        activity.overridePendingTransition(0, 0);
                    }
                });
    }

    private static View getContent(Activity activity) {
        // This is the frame that holds the view set by setContentView; its first child is that
        // layout's root.
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
        if (group == null || group.getChildCount() == 0) {
            return null;
        }
        return group.getChildAt(0);
    }
}
