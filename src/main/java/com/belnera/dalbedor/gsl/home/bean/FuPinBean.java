/*
 * Holds one record keyed by povertyId, with iac and firm ids. Every other field is a String,
 * including the counts and fees, so any arithmetic on them needs parsing first.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class FuPinBean extends BaseBean {

    public long povertyId;
    public long iacId;
    public long firmId;
    public String address;
    public String name;
    public String agency;
    public String company;
    public String content;
    public String fee;
    public String realFee;
    public String other;
    public String jobCount;
    public String employmentCount;
    public String schedule;
    public String specialEmployCount;
    public String helpPersonCount;
    public String helpPersonFee;
    public String helpStudentCount;
    public String helpStudentFee;
    public String helpCountryCount;
    public String helpCompanyCount;
    public String companyDonation;
}
