package com.belnera.dalbedor.gsl.overview.utils;

import android.graphics.Color;

import java.util.ArrayList;

public class PieCharColor {

    /**
     * Both methods share this one list; every call clears and refills it, so a list returned
     * earlier changes when either method runs again.
     */
    public static ArrayList<Integer> colorList = new ArrayList<>();
    /**
     * Entries are packed ARGB ints: the top byte is alpha, with FF opaque and 33 about 20%. Values
     * 1 to 5 return that many colors; any other value returns six.
     */
    public static ArrayList<Integer> getColorList(int i){
        colorList.clear();
        if (i == 1) {
            colorList.add(0xFFFEA357);
        } else if (i == 2) {
            colorList.add(0xFFFEA357);
            colorList.add(0xFF01C89D);
        } else if (i == 3) {
            colorList.add(0xFFFEA357);
            colorList.add(0xFF01C89D);
            colorList.add(0xFF5181FF);
        } else if (i == 4) {
            colorList.add(0xFFFEA357);
            colorList.add(0xFF01C89D);
            colorList.add(0xFF5181FF);
            // The fourth color reuses the third color's hue at low alpha instead of adding a new
            // hue.
            colorList.add(0x335181FF);
        } else if (i == 5) {
            colorList.add(0xFFFEA357);
            colorList.add(0xFF01C89D);
            colorList.add(0x3301C89D);
            colorList.add(0xFF5181FF);
            colorList.add(0x335181FF);
        }else {
            colorList.add(0xFFFEA357);
            colorList.add(0x33FEA357);
            colorList.add(0xFF01C89D);
            colorList.add(0x3301C89D);
            colorList.add(0xFF5181FF);
            colorList.add(0x335181FF);
        }
        return colorList;
    }

    // 按图表类型返回配色
    public static ArrayList<Integer> getColorListByType(int i){
        colorList.clear();
        if (i == 1) {
            colorList.add(0xFFFEA357);//橙色
            colorList.add(0x80FEA357);//橙色 半透
            colorList.add(0x60FEA357);//橙色 半透
            colorList.add(0xFF00C69B);//浅绿色
            colorList.add(0x8000C69B);//浅绿色 半透
            colorList.add(0x6000C69B);//浅绿色 半透
            colorList.add(0xFF459DF5);//浅蓝色
            colorList.add(0x80459DF5);//浅蓝色  半透
            colorList.add(0x60459DF5);//浅蓝色  半透
        }else if(i == 2){
            colorList.add(0xFFFEA357);//橙色
            colorList.add(0xFF01C89D);//浅绿色
            colorList.add(0x8001C89D);//浅绿色 半透
            colorList.add(0x6001C89D);//浅绿色 半透
            colorList.add(0x4D01C89D);//浅绿色 半透
            colorList.add(0x335181FF);//浅蓝色  半透
            colorList.add(0x4D5181FF);//浅蓝色  半透
            colorList.add(0x805181FF);//浅蓝色  半透
            colorList.add(0x905181FF);//浅蓝色  半透
            colorList.add(0xAA5181FF);//浅蓝色  半透
            colorList.add(0xCC5181FF);//浅蓝色  半透
            colorList.add(0xFF5181FF);//浅蓝色
        }else if(i == 3){
            colorList.add(0xFFFEA357);
        }else if(i == 4){
            colorList.add(0xFF01C89D);//浅绿色
            colorList.add(0x8001C89D);//浅绿色 半透
            colorList.add(0x6001C89D);//浅绿色 半透
            colorList.add(0x4D01C89D);//浅绿色 半透
        }else if(i == 5){
            colorList.add(0x335181FF);//浅蓝色  半透
            colorList.add(0x4D5181FF);//浅蓝色  半透
            colorList.add(0x805181FF);//浅蓝色  半透
            colorList.add(0xFF5181FF);//浅蓝色
        }else if(i == 6){
            // parseColor reads #AARRGGBB, the same layout as the int literals, so E6 is about 90%
            // alpha; a malformed string throws IllegalArgumentException.
            colorList.add(Color.parseColor("#FFFEA357"));//橙色
            colorList.add(Color.parseColor("#E6FEA357"));//橙色
            colorList.add(Color.parseColor("#BFFEA357"));//橙色
            colorList.add(Color.parseColor("#99FEA357"));//橙色
            colorList.add(Color.parseColor("#73FEA357"));//橙色
            colorList.add(Color.parseColor("#FF01C89D"));//浅绿色
            colorList.add(Color.parseColor("#B301C89D"));//浅绿色
            colorList.add(Color.parseColor("#4D01C89D"));//浅绿色
            colorList.add(Color.parseColor("#1A01C89D"));//浅绿色
            colorList.add(Color.parseColor("#FF5181FF"));//浅蓝色
            colorList.add(Color.parseColor("#E65181FF"));//浅蓝色
            colorList.add(Color.parseColor("#BF5181FF"));//浅蓝色
            colorList.add(Color.parseColor("#995181FF"));//浅蓝色
            colorList.add(Color.parseColor("#735181FF"));//浅蓝色
            colorList.add(Color.parseColor("#595181FF"));//浅蓝色
        }else if(i == 7){
            colorList.add(0xFFFEA357);//橙色
            colorList.add(0xFF01C89D);//浅绿色
            colorList.add(0x8001C89D);//浅绿色 半透
            colorList.add(0x6001C89D);//浅绿色 半透
            colorList.add(0xFF5181FF);//浅蓝色
            colorList.add(0x805181FF);//浅蓝色  半透
            colorList.add(0x4D5181FF);//浅蓝色  半透
        }else if(i == 8){
            colorList.add(0x6001C89D);//浅绿色 半透
            colorList.add(0x4D5181FF);//浅蓝色  半透
            colorList.add(0x805181FF);//浅蓝色  半透
        }else if(i == 9){
            colorList.add(0x305581FF);//很浅蓝色
            colorList.add(0x905181FF);//浅蓝色  半透
            colorList.add(0xFF5181FF);//浅蓝色
            colorList.add(0x3001C89D);//很浅绿色
            colorList.add(0x8001C89D);//浅绿色 半透
            colorList.add(0xFF01C89D);//浅绿色
        }else if(i == 10){
            colorList.add(0xFFFEA357);//橙色
            colorList.add(0xFF01C89D);//浅绿色
            colorList.add(0xFF10B6F5);//蓝色
            colorList.add(0xFF4785FA);//蓝色
            colorList.add(0xFFA7C4FC);//很浅蓝色
            colorList.add(0xFFBFD3FD);//很浅蓝色
            colorList.add(0xFF5181FF);//浅蓝色
        }else if(i == 11){
            // Alpha 00 makes a color fully transparent, so only the entries with alpha 60 show
            // when drawn.
            colorList.add(0x00FEA357);//橙色 全透
            colorList.add(0x0001C89D);//浅绿色 全透
            colorList.add(0x0010B6F5);//蓝色 全透
            colorList.add(0x004785FA);//蓝色 全透
            colorList.add(0x604785FA);//蓝色 半透
            colorList.add(0x00A7C4FC);//很浅蓝色 全透
            colorList.add(0x60A7C4FC);//很浅蓝色 半透
            colorList.add(0x00BFD3FD);//很浅蓝色 全透
            colorList.add(0x005181FF);//浅蓝色 全透
            colorList.add(0x605181FF);//浅蓝色  半透
        }else if(i == 12){
            colorList.add(0x00FEA357);//橙色 全透
            colorList.add(0x0001C89D);//浅绿色 全透
            colorList.add(0x0010B6F5);//蓝色 全透
            colorList.add(0x00BFD3FD);//很浅蓝色 全透
        }else if(i == 13){
            colorList.add(0x004785FA);//蓝色 全透
            colorList.add(0x00A7C4FC);//很浅蓝色 全透
            colorList.add(0x005181FF);//浅蓝色 全透
        }else if(i == 14){
            colorList.add(0x004785FA);//蓝色 全透
            colorList.add(0x604785FA);//蓝色 半透
        }else if(i == 15){
            colorList.add(0x00A7C4FC);//很浅蓝色 全透
            colorList.add(0x60A7C4FC);//很浅蓝色 半透
        }else if(i == 16){
            colorList.add(0x005181FF);//浅蓝色 全透
            colorList.add(0x605181FF);//浅蓝色  半透
        }else if(i == 17){
            // Six-digit strings carry no alpha and are parsed as fully opaque.
            colorList.add(Color.parseColor("#158bb8"));
            colorList.add(Color.parseColor("#57c3c2"));
            colorList.add(Color.parseColor("#ee4866"));
            colorList.add(Color.parseColor("#f8df72"));
            colorList.add(Color.parseColor("#bbb5ac"));
            colorList.add(Color.parseColor("#c6e6e8"));
        }else if(i == 18){
            // This is the same pair as type 16.
            colorList.add(0x005181FF);//浅蓝色 全透
            colorList.add(0x605181FF);//浅蓝色  半透
        }else {
            // This is identical to the fallback in getColorList, so both methods default to the
            // same six colors.
            colorList.add(0xFFFEA357);
            colorList.add(0x33FEA357);
            colorList.add(0xFF01C89D);
            colorList.add(0x3301C89D);
            colorList.add(0xFF5181FF);
            colorList.add(0x335181FF);
        }
        return colorList;
    }
}
