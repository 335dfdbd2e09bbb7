/*
 * Carries the map's member distribution as six lists, one for each level (province, city, county)
 * and each kind (organization totals or direct members). All six rows share the fields of
 * OrgMemberCountBean. The six subclasses add no members; they only give each list its own element
 * type, so a row from one list cannot go where another list's type is expected. Each row pairs a
 * map position with an organization, its parent id and a member count.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图会员分布: 省、市、县各级组织（及其直属会员）的位置和会员数
 */
public class MapDetailMemberBean extends BaseBean {

    /**
     * Each of the six lists stays null until its setter runs, so a level missing from the response
     * must be checked for null, not only for emptiness.
     */
    private List<ProvincesBean> provinces;
    /**
     * The direct-member lists sit beside the total lists as separate rows, not inside them;
     * matching a direct row to its organization is left to the caller.
     */
    private List<ProvinceDirectsBean> provinceDirects;
    private List<CitysBean> citys;
    private List<CityDirectsBean> cityDirects;
    private List<CountysBean> countys;
    private List<CountyDirectsBean> countyDirects;

    public List<ProvincesBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ProvincesBean> provinces) {
        this.provinces = provinces;
    }

    public List<ProvinceDirectsBean> getProvinceDirects() {
        return provinceDirects;
    }

    public void setProvinceDirects(List<ProvinceDirectsBean> provinceDirects) {
        this.provinceDirects = provinceDirects;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    public void setCitys(List<CitysBean> citys) {
        this.citys = citys;
    }

    public List<CityDirectsBean> getCityDirects() {
        return cityDirects;
    }

    public void setCityDirects(List<CityDirectsBean> cityDirects) {
        this.cityDirects = cityDirects;
    }

    public List<CountysBean> getCountys() {
        return countys;
    }

    public void setCountys(List<CountysBean> countys) {
        this.countys = countys;
    }

    public List<CountyDirectsBean> getCountyDirects() {
        return countyDirects;
    }

    public void setCountyDirects(List<CountyDirectsBean> countyDirects) {
        this.countyDirects = countyDirects;
    }

    /**
     * 一个组织在地图上的位置和会员数，各级共用
     */
    public static class OrgMemberCountBean implements Serializable {

        /**
         * An unset latitude or longitude stays 0.0, which cannot be told apart from a real
         * coordinate of zero.
         */
        private double latitude;
        private double longitude;
        private String orgId;
        private String orgName;
        /**
         * Kept as a string like orgId, so any match against another row's orgId is a text
         * comparison.
         */
        private String parentOrgId;
        /**
         * An int, so an absent count reads as 0.
         */
        private int memberCount;
        /**
         * A string, not a boolean, so its values have to be compared as text; this class does not
         * define them.
         */
        private String isDirect;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getParentOrgId() {
            return parentOrgId;
        }

        public void setParentOrgId(String parentOrgId) {
            this.parentOrgId = parentOrgId;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public String getIsDirect() {
            return isDirect;
        }

        public void setIsDirect(String isDirect) {
            this.isDirect = isDirect;
        }
    }

    /**
     * 省级组织（含下级）的会员数
     */
    public static class ProvincesBean extends OrgMemberCountBean {
    }

    /**
     * 省级组织直属会员数
     */
    public static class ProvinceDirectsBean extends OrgMemberCountBean {
    }

    /**
     * 市级组织（含下级）的会员数
     */
    public static class CitysBean extends OrgMemberCountBean {
    }

    /**
     * 市级组织直属会员数
     */
    public static class CityDirectsBean extends OrgMemberCountBean {
    }

    /**
     * 县级组织的会员数
     */
    public static class CountysBean extends OrgMemberCountBean {
    }

    /**
     * 县级组织直属会员数
     */
    public static class CountyDirectsBean extends OrgMemberCountBean {
    }
}
