/*
 * Server version numbers for three member template types and organization info; VersionCheck
 * treats 0 as nothing to refresh.
 */
package com.belnera.dalbedor.base.conmon;

import com.belnera.component.base.domain.BaseBean;

/**
 * 类描述：  用于更新版本号的
 */
public class VersionsBean extends BaseBean{

    public long personalTemplateVersionNumber;
    public long organizationTemplateVersionNumber;
    public long enterpriseTemplateVersionNumber;
    public long orgInfoVersionNumber;
}
