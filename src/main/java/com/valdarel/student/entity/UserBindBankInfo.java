/*
 * Wraps a list of UserHasBindBank entries, each a static nested record that can be built empty or
 * with all nine values at once. Fields are public and also have getters and setters, and both
 * routes reach the same storage.
 */
package com.valdarel.student.entity;

import java.util.List;

/**
 * 用户绑定的银行卡信息
 */
public class UserBindBankInfo {

    /**
     * Public and never initialised here, so it is null until assigned.
     */
    public List<UserHasBindBank> value;

    public static class UserHasBindBank {
        public int PKID;
        public int BankID;
        public String BankNO;
        public String Mobile;
        public String Province;
        public String city;
        public String Area;
        public String BranchBank;
        public String BankName;

        /**
         * Leaves the ints at 0 and every String at null, to be filled field by field.
         */
        public UserHasBindBank() {

        }

        /**
         * Arguments are positional, and seven of the nine are Strings, so swapping, say, province
         * and city still compiles and silently stores each value in the other's field.
         */
        public UserHasBindBank(int pKID, int bankID, String bankNO, String mobile, String province, String city,
                String area, String branchBank, String bankName) {
            PKID = pKID;
            BankID = bankID;
            BankNO = bankNO;
            Mobile = mobile;
            Province = province;
            // city is the one lower-case field, so the parameter of the same name shadows it and
            // this. is needed; the other assignments differ from their parameters by case only.
            this.city = city;
            Area = area;
            BranchBank = branchBank;
            BankName = bankName;
        }

        public int getPKID() {
            return PKID;
        }

        public void setPKID(int pKID) {
            PKID = pKID;
        }

        public int getBankID() {
            return BankID;
        }

        public void setBankID(int bankID) {
            BankID = bankID;
        }

        public String getBankNO() {
            return BankNO;
        }

        public void setBankNO(String bankNO) {
            BankNO = bankNO;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String area) {
            Area = area;
        }

        public String getBranchBank() {
            return BranchBank;
        }

        public void setBranchBank(String branchBank) {
            BranchBank = branchBank;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String bankName) {
            BankName = bankName;
        }

        @Override
        public String toString() {
            // Prints all nine fields, with BankNO and Mobile in full, and null for any string
            // never set.
            return "UserHasBindBank [PKID=" + PKID + ", BankID=" + BankID + ", BankNO=" + BankNO + ", Mobile=" + Mobile
                    + ", Province=" + Province + ", city=" + city + ", Area=" + Area + ", BranchBank=" + BranchBank
                    + ", BankName=" + BankName + "]";
        }

    }
}
