/*
 * Data holder for one attachment: name, upload time, file id, path, type and an int size, all as
 * public fields.
 */
package com.belnera.dalbedor.base.viewfactory;

import com.belnera.component.base.domain.BaseBean;

public class AttachmentBean extends BaseBean {
    public String attachmentName;
    public String attachmentUploadTime;
    public String fileId;
    public String attachmentPath;
    public String attachmentType;
    public int attachmentSize;
}
