/*
 * Adds, updates or removes a small badge TextView inside a RelativeLayout to mark unread items. A
 * badge is recognized by its tag "has", and an existing badge is reused rather than a second one
 * being added. Some overloads check only the last child for it, and one scans every child. Integer
 * counts are read as follows: 0 removes the badge, -1 shows a blank dot, -2 shows a fixed word, 1
 * to 99 show the number, and anything above 99 shows one overflow glyph. The String overloads take
 * already formatted text, where null means remove.
 */
package com.belnera.component.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.widget.textview.CustomDefaultTextView;

public class RedPointUtil {

    public static final int REDPOINT_OF_LEFTTOP = 1;
    public static final int REDPOINT_OF_RIGHTTOP = 2;
    public static final int REDPOINT_OF_END = 3;

    /**
     * Shows a blank dot (num -1) with zero margins, aligned to the first child's top-right corner.
     */
    public static void showRedPoint(RelativeLayout relativeLayout) {
        showRedPoint(relativeLayout, -1, 0, 0);
    }

    /**
     * Removes the badge by passing 0; if the last child is not a badge, nothing happens.
     */
    public static void hideRedPoint(RelativeLayout relativeLayout) {
        showRedPoint(relativeLayout, 0, 0, 0);
    }

    /**
     * Blank dot shifted by the given top and right margins, which are passed to setMargins as raw
     * pixels.
     */
    public static void showRedPoint(RelativeLayout relativeLayout, int top, int right) {
        showRedPoint(relativeLayout, -1, top, right);
    }

    /**
     * The layout must already hold at least one child, because both the last child and child 0 are
     * read. Only the last child is checked for the badge, so a badge added here must stay the last
     * child. If another view is added after it, the next call creates a second badge.
     */
    private static void showRedPoint(RelativeLayout relativeLayout, int num, int top, int right) {
        if (null == relativeLayout) {
            return;
        }
        Context context = relativeLayout.getContext();
        Object o = relativeLayout.getChildAt(relativeLayout.getChildCount() - 1).getTag();
        boolean flag = o != null && o.equals("has");
        if (flag) {
            View v = relativeLayout.getChildAt(relativeLayout.getChildCount() - 1);
            // The cast relies on anything tagged "has" being a TextView.
            TextView tagTv = (TextView) v;
            // Values below -2, and 0, remove the badge. For example, -5 removes it, while 150
            // keeps it and shows the overflow glyph.
            if (num < -2 || num == 0) {
                relativeLayout.removeView(v);
            } else {
                switch (num) {
                    case -2:
                        tagTv.setText("新");
                        break;
                    case -1:
                        tagTv.setText(" ");
                        break;
                    default:
                        // Keeps the badge narrow: 99 shows "99", and 100 or more shows a single
                        // glyph.
                        if (99 < num) {
                            tagTv.setText("┅");
                        } else {
                            tagTv.setText(num + "");
                        }
                        break;
                }

            }
        } else {
            // With no badge present, a remove request has nothing to do.
            if (num < -2 || num == 0) {
                return;
            }
            TextView tagTv = new CustomDefaultTextView(context);
            tagTv.setTag("has");
            tagTv.setBackgroundResource(R.mipmap.unread_dot);
            // The max height is in pixels, while the text size below is in sp, the default unit of
            // setTextSize(float).
            tagTv.setMaxHeight(16);
            tagTv.setTextColor(Color.WHITE);
            tagTv.setTextSize(10);
            tagTv.setGravity(Gravity.CENTER);
            switch (num) {
                case -2:
                    tagTv.setText("新");
                    break;
                case -1:
                    tagTv.setText(" ");
                    break;
                default:
                    if (99 < num) {
                        tagTv.setText("┅");
                    } else {
                        tagTv.setText(num + "");
                    }
                    break;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Both rules anchor to child 0, so the badge sits over that child's top-right corner
            // and is moved inward by the top and right margins (setMargins order is left, top,
            // right, bottom).
            params.addRule(RelativeLayout.ALIGN_RIGHT, relativeLayout.getChildAt(0).getId());
            params.addRule(RelativeLayout.ALIGN_TOP, relativeLayout.getChildAt(0).getId());
            params.setMargins(0, top, right, 0);
            relativeLayout.addView(tagTv, params);
        }
    }

    /**
     * bg -1 selects the default background drawables in the overload below.
     */
    public static void showRedPoint(RelativeLayout relativeLayout, int num) {
        showRedPoint(-1, relativeLayout, num);
    }

    /**
     * 带参数的显示气泡
     *
     * @param bg             ，传-1则使用默认气泡样式
     * @param relativeLayout
     * @param num
     */
    public static void showRedPoint(@DrawableRes int bg, RelativeLayout relativeLayout, int num) {
        if (null == relativeLayout) {
            return;
        }
        Context context = relativeLayout.getContext();
        // Unlike the other overloads, every child is scanned and the last tagged TextView wins, so
        // the badge does not need to be the last child.
        TextView tagTv = null;
        // 取最后一个带标记的TextView
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            // Only TextViews are considered, which makes the cast below hold.
            if (relativeLayout.getChildAt(i) instanceof TextView) {
                Object o = relativeLayout.getChildAt(i).getTag();
                boolean flag = o != null && o.equals("has");
                if (flag) {
                    View v = relativeLayout.getChildAt(i);
                    tagTv = (TextView) v;
                }
            }
        }

        if (null != tagTv) {
            // Existing badge: -1 clears the text and uses the alternate default dot drawable, -2
            // shows the fixed word, and 0 removes the view. Every other value goes through the
            // count branch, where a non -1 bg replaces the background each time.
            switch (num) {
                case -1:
                    tagTv.setText("");
                    if (bg == -1) {
                        tagTv.setBackgroundResource(R.mipmap.unred_dot);
                    } else {
                        tagTv.setBackgroundResource(bg);
                    }
                    break;
                case -2:
                    tagTv.setText("新");
                    if (bg == -1) {
                        tagTv.setBackgroundResource(R.mipmap.unread_dot);
                    } else {
                        tagTv.setBackgroundResource(bg);
                    }
                    break;
                case 0:
                    relativeLayout.removeView(tagTv);
                    return;
                default:
                    if (bg == -1) {
                        tagTv.setBackgroundResource(R.mipmap.unread_dot);
                    } else {
                        tagTv.setBackgroundResource(bg);
                    }
                    if (99 < num) {
                        tagTv.setText("┅");
                    } else {
                        tagTv.setText(num + "");
                    }
                    break;
            }
        } else if (num < -2 || num == 0) {
            return;
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // This variant pins the badge to the parent's top-right corner instead of to a child.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            tagTv = new CustomDefaultTextView(context);
            tagTv.setTag("has");
            tagTv.setTextColor(Color.WHITE);
            tagTv.setMaxHeight(16);
            tagTv.setTextSize(10);
            tagTv.setGravity(Gravity.CENTER);
            switch (num) {
                case -2:
                    if (bg == -1) {
                        tagTv.setBackgroundResource(R.mipmap.unread_dot);
                    } else {
                        tagTv.setBackgroundResource(bg);
                    }
                    tagTv.setText("新");
                    break;
                case -1:
                    if (bg == -1) {
                        tagTv.setBackgroundResource(R.mipmap.unred_dot);
                    } else {
                        tagTv.setBackgroundResource(bg);
                    }
                    tagTv.setText("");
                    // Only the blank dot gets a 2dp inset from the top and right edges, converted
                    // to pixels by DensityUtil.dp2px.
                    params.rightMargin = params.topMargin = DensityUtil.dp2px(2);
                    break;
                default:
                    if (bg == -1) {
                        tagTv.setBackgroundResource(R.mipmap.unread_dot);
                    } else {
                        tagTv.setBackgroundResource(bg);
                    }
                    if (99 < num) {
                        tagTv.setText("┅");
                    } else {
                        tagTv.setText(num + "");
                    }
                    break;
            }
            relativeLayout.addView(tagTv, params);
        }
    }

    /**
     * Converts a count to badge text: 0 or negative becomes null (remove), above 99 becomes the
     * glyph, and otherwise the decimal string is used. For example, 42 becomes "42", 120 becomes
     * the glyph and -1 becomes null. Because of this, "0" never reaches the String overload from
     * here.
     */
    public static void showRedPoint(RelativeLayout relativeLayout, int num,
                                    RelativeLayout.LayoutParams layoutParams) {
        String strnum = num + "";
        if (num <= 0) {
            strnum = null;
        } else if (num > 99) {
            strnum = "┅";
        }
        showRedPoint(relativeLayout, strnum, layoutParams);
    }

    /**
     * The caller supplies the layout params. Like the private overload, only the last child is
     * checked for an existing badge, and the layout must not be empty.
     */
    public static void showRedPoint(RelativeLayout relativeLayout, String num,
                                    RelativeLayout.LayoutParams layoutParams) {
        if (null == relativeLayout) {
            return;
        }
        Context context = relativeLayout.getContext();
        Object o = relativeLayout.getChildAt(relativeLayout.getChildCount() - 1).getTag();
        boolean flag = o != null && o.equals("has");
        if (flag) {
            if (null == num) {
                // null removes the badge at the last index.
                relativeLayout.removeViewAt(relativeLayout.getChildCount() - 1);
            } else {
                TextView tagTv = (TextView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 1);
                // Text "0" is drawn red and any other text white; only direct String callers can
                // pass "0".
                if (num.equals("0")) {
                    tagTv.setTextColor(Color.RED);
                } else {
                    tagTv.setTextColor(Color.WHITE);
                }
                tagTv.setText(num);
            }
        } else if (null == num) {
            return;
        } else {
            TextView tagTv = new CustomDefaultTextView(context);
            tagTv.setTag("has");
            // Uses the red_dot_bg drawable, unlike the integer overloads, which use the mipmap
            // dots.
            tagTv.setBackgroundResource(R.drawable.red_dot_bg);
            tagTv.setText(num);
            tagTv.setTextSize(10);
            if (num.equals("0")) {
                tagTv.setTextColor(Color.RED);
            } else {
                tagTv.setTextColor(Color.WHITE);
            }
            tagTv.setGravity(Gravity.CENTER);
            // layoutParams goes straight to addView, so any null handling follows addView's own
            // behavior.
            relativeLayout.addView(tagTv, layoutParams);
        }
    }
}
