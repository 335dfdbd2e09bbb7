/*
 * Bundles a sign-up form's branch choices and field definitions with report and status flags.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class SignUpInfoActiveBean extends BaseBean {
    public List<ApplyBranchBean> branches;
    public List<FiledsBean> fields;

    public long isReport;
    public int status;
    public boolean reported;

}
