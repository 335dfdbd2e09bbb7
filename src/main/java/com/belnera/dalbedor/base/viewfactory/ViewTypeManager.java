/*
 * Holds the string constants that both view factories compare with template data: field type names
 * matched in buildView and when detecting tables, and table codes that mark the representative and
 * enterprise tables handled apart.
 */
package com.belnera.dalbedor.base.viewfactory;

public class ViewTypeManager {

    //模板使用的标签
    final public static String RADIO = "radio";//单选按钮组
    /**
     * Type values are compared with FieldsBean.fieldType in the buildView switch; a type missing
     * from that switch adds no view.
     */
    final public static String AREA = "area";//地区框
    final public static String SEX = "sex";//性别
    final public static String EDUCATION = "education";//学历
    final public static String POLITICS_STATUS = "politics_status";//政治面貌
    final public static String CHECKBOX = "checkbox";//多选按钮组
    final public static String TEXT = "text";//文本框
    final public static String TEL = "tel";//固定电话框输入
    final public static String MOBILE = "mobile";//手机号框输入
    final public static String EMAIL = "email";//邮箱框输入
    final public static String NATION = "nation";//民族
    final public static String BIGHEAD = "bighead";//头像编辑
    final public static String PORTRAIT = "portrait";//头像查看编辑
    final public static String BIRTHDAY = "birthday";//生日
    final public static String TEXTAREA = "textarea";//多行文本框
    final public static String DATE = "date";//日期
    final public static String MONEY = "money";//金额
    final public static String IMG = "img";//相册
    final public static String FILE = "file";//文件
    /**
     * Marks a nested table: its children get their own template list, its data value is parsed as
     * a JSON array of rows, and buildView shows it as a section title.
     */
    final public static String TABLE = "table";//数据表格
    final public static String CAPTION = "caption";//分割表格
    final public static String RICHTEXT = "rich_text";//富文本
    final public static String NUMBER = "number";//数值
    final public static String ADDRESS = "address";//地址
    final public static String DATE_RANGE = "date_range";//时间段
    final public static String SUBFIELD = "subfield";//一个空View
    final public static String COMPANY_TYPE = "company_type";//企业类型


    //自定义的唯一标识
    final public static String TUANTIDAIBIAOREN = "orgRepresentative";//团体类型中的团体代表人
    final public static String QIYEDAIBIAOREN = "representative";//企业类型中的企业代表人
    final public static String ZCWSSQY = "executiveOwnedEnterprises";//执业或是任职的企业
    final public static String CHDBSSQY = "representativeOwnedEnterprises";//参会代表的企业
    final public static String FGRSSSQY = "ownedEnterprises";//副干任所在企业

}
