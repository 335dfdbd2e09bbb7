/*
 * Describes one file by id, name, int size, type string, upload time and downLoadKey;
 * TypicalFileListAdapter displays all but the id and key.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class FileBean extends BaseBean {
    public long autoId;
    public String name;
    public int size;
    public String fileType;
    public String uploadTime;
    public String downLoadKey;
}
