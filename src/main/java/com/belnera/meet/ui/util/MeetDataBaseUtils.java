/*
 * Static access point MemberBranchPermission uses to get a MeetLzFirmDao.
 */
package com.belnera.meet.ui.util;

public class MeetDataBaseUtils {

    public static MeetLzFirmDao getLzFirmDao() {
        return null;
    }

}
