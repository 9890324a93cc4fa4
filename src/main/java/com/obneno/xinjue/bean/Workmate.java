/*
 * Serializable record of one employee or app user, with contact, pickup, address, role, company
 * and login fields. All fields are public strings except the int id, and toString prints every
 * field in declaration order.
 */
package com.obneno.xinjue.bean;

import java.io.Serializable;

public class Workmate implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String emloyeeName; //员工姓名
    public String emloyeeCode; //员工编号
    public String mobile; //电话
    public String email; //邮箱
    public String role; //角色
    public String pickUpName; //提货人姓名
    public String pickUpMobile; //提货人电话
    public String pickUpEmail; //提货人邮箱
    public String address; //收货地址
    public String roleLevel; //角色级别
    public String branchCompany; //分支机构名称
    public String photo; //图像
    public String fingerPrint; //指纹标识
    public String account; //登录帐号
    public String pwd; //登录密码
    public String userLevel; //等级
    public String assId; //关系编号
    /**
     * Held as text, so tests must compare against the strings "0" or "1" rather than ints.
     */
    public String appUser; //0：表示内部系统用户，1:表示APP用户
    public String appOurCompany; //App用户的时候，存的公司名字
    public String parent; //如果有parent，表明是属于员工层级的，否则就是公司用户层级的，有根节点

    @Override
    public String toString() {
        // String concatenation turns null fields into the text "null", so an unset mobile prints
        // as mobile=null, and an unset id prints as id=0.
        return "Workmate [id=" + id + ", emloyeeName=" + emloyeeName + ", emloyeeCode=" + emloyeeCode + ", mobile=" + mobile + ", email=" + email + ", role=" + role + ", pickUpName=" + pickUpName + ", pickUpMobile=" + pickUpMobile + ", pickUpEmail=" + pickUpEmail + ", address=" + address + ", roleLevel=" + roleLevel + ", branchCompany=" + branchCompany + ", photo=" + photo
                + ", fingerPrint=" + fingerPrint + ", account=" + account + ", pwd=" + pwd + ", userLevel=" + userLevel + ", assId=" + assId + ", appUser=" + appUser + ", appOurCompany=" + appOurCompany + ", parent=" + parent + "]";
    }


}
