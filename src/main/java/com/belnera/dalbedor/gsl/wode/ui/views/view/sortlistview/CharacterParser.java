/*
 * Holds one instance, created when the class loads; getInstance always returns that same object.
 */
package com.belnera.dalbedor.gsl.wode.ui.views.view.sortlistview;

/**
 * 汉字转拼音的工具（排序列表用），单例。
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }
}
