/*
 * Orders account beans by their pinyin field, case-insensitively, with every entry whose pinyin
 * starts with "#" placed after all others.
 */
package com.belnera.dalbedor.gsl.wode.ui.views.view.sortlistview;

import com.belnera.dalbedor.gsl.wode.net.entity.AccountVoBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<AccountVoBean> {

    public int compare(AccountVoBean o1, AccountVoBean o2) {
        if (o1.pinyin.startsWith("#")&&o2.pinyin.startsWith("#") ){
            return o1.pinyin.toLowerCase().compareTo(o2.pinyin.toLowerCase());
        } else if (o1.pinyin.startsWith("#")){
            return 1;
        } else if (o2.pinyin.startsWith("#")){
            return -1;
        } else {
            return o1.pinyin.toLowerCase().compareTo(o2.pinyin.toLowerCase());
        }
    }

}
