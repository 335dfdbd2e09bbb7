/*
 * Describes one uploaded meeting file by its name, type, upload time, digest string and size.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class MeetFileBean extends BaseBean {

    /**
     * fileName : 42601505011663.jpg
     * fileType : JPG
     * uploadTime : 0
     * fMD5 : debf585c1fc035ef4ab2be0de395db5b0b937935a1059030cc6d6a91afa42b5f
     * fileSize : 0
     */

    public String fileName;
    public String fileType;
    /**
     * Upload time is held as text, not as a number, although the sample value is 0.
     */
    public String uploadTime;
    public String fMD5;
    /**
     * Size is an int, so it cannot go above Integer.MAX_VALUE.
     */
    public int fileSize;
}
