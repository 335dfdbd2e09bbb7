/*
 * Maps area level codes 1 to 4 to the values 3.7, 6, 8 and 11; any other code, including 0 or a
 * negative one, gets the default of 9.
 */
package com.belnera.dalbedor.gsl.overview.utils;

public class LevelManager {

    public static float getLevel(int areaLevel) {
        float level = 9f;
        switch (areaLevel) {
            case 1:
                level = 3.7f;
                break;
            case 2:
                level = 6f;
                break;
            case 3:
                level = 8f;
                break;
            case 4:
                level = 11f;
                break;
        }
        return level;
    }

}
