/*
 * Describes one text element on a card: its size, left/top margins, font size, hex colour string,
 * text, line count, gravity and whether it can be tapped. parserColor turns the colour string into
 * a packed colour int, and equals and hashCode compare every field, so two configs match only when
 * all layout, style and content values agree.
 */
package com.belnera.card.ui;

import com.belnera.component.base.domain.BaseBean;

public class TextViewConfig extends BaseBean {
    public int width;
    public int height;
    public int marginLeft;
    public int marginTop;

    public int textSize;
    public String textColor;

    public String content;

    public int lines;

    public int gravity;

    //是否可点
    public boolean isClicked = true;

    public TextViewConfig() {

    }

    public TextViewConfig(int width, int height, int marginLeft, int marginTop, int textSize, String textColor, String content, int lines) {
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;

        this.textSize = textSize;
        this.textColor = textColor;

        this.content = content;
        this.lines = lines;
    }

    public int parserColor() {
        // Strips "0x", parses the rest as hex and subtracts 0x1000000 (16777216), which for a
        // six-digit RGB value sets the top byte to 0xFF: "0xFF0000" gives 16711680 - 16777216 =
        // -65536, i.e. 0xFFFF0000. A null textColor throws NullPointerException, and eight hex
        // digits above 0x7FFFFFFF make parseInt throw NumberFormatException.
        return Integer.parseInt(textColor.replace("0x", ""), 16) - 16777216;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextViewConfig that = (TextViewConfig) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (marginLeft != that.marginLeft) return false;
        if (marginTop != that.marginTop) return false;
        if (textSize != that.textSize) return false;
        if (lines != that.lines) return false;
        if (gravity != that.gravity) return false;
        if (isClicked != that.isClicked) return false;
        if (textColor != null ? !textColor.equals(that.textColor) : that.textColor != null)
            return false;
        return content != null ? content.equals(that.content) : that.content == null;

    }

    /**
     * Combines exactly the fields equals checks, with null strings counting as 0, so equal configs
     * always produce equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        result = 31 * result + marginLeft;
        result = 31 * result + marginTop;
        result = 31 * result + textSize;
        result = 31 * result + (textColor != null ? textColor.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + lines;
        result = 31 * result + gravity;
        result = 31 * result + (isClicked ? 1 : 0);
        return result;
    }
}
