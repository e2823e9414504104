/*
 * Wraps a list of user records, each a flat Serializable bean with public fields plus matching
 * getters and setters, so a value can be read or written directly or through an accessor and both
 * reach the same field. The flag fields are ints or booleans whose meanings this class does not
 * define, and toString prints most fields for logging.
 */
package com.valdarel.student.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfo1 {
	
	/**
	 * Only the nested User type is Serializable, so this wrapper itself cannot be written with
	 * Java object serialization.
	 */
	public List<User> value;
	
	public static class User implements Serializable {

		/**
		 * Fixed so that recompiling with compatible field changes keeps older serialized User
		 * objects readable; changing this number makes them fail to deserialize with
		 * InvalidClassException.
		 */
		private static final long serialVersionUID = -5683263669918171030L;

		public String UserID;         //用户ID
	    public String LoginName;      //登录账号
		public String UserName;       //姓名 
	    public String NickName;       //昵称	
	    public String Mobile;
	    /**
	     * Kept as an unparsed string; no date format is enforced here.
	     */
	    public String BirthDate;     //出生日期
	    /**
	     * Boxed Boolean, so it stays null when never set, unlike the primitive ISdelete, which
	     * then defaults to false.
	     */
	    public Boolean Sex;           //性别
	    public String Province;        //位置信息-省
	    public String City;         //位置信息-市 
	    public String Area;         //区县
	    public String address;     //具体地址
	    public String Degree;  		//最高学历
	    public String GraduateSchool;//毕业学校
	    public String IdentityCardLink;//身份证
	    public String IdentityCard;
	    /**
	     * This and the other approval flags are plain ints; this class gives no value a meaning,
	     * and an unset one reads as zero.
	     */
	    public int IsApprovalCard;      // 身份证 是否认证
	    public String DegreeLink;          //学历证书连接
	    public int IsApprovalDegree; // 学历证书是否认证
	    public String TearcherCertificateLink;//教师证图片
	    public int IsApprovalTC; // 教师 是否认证
	    public String Professional;  //所学专业
	    public String UserQQ;               //qq
	    public String TeachFeature;
	    public String Profile;         //个人简历
	    public boolean ISdelete;       //是否删除
	    public int SchoolAge;
	    public String PhoneLink;    //头像
	    public int IsApproval;	    //用户上传信息认证
	    /**
	     * Starts at zero until set; nothing in this class increments it.
	     */
	    public int LookCount;
	    public String LikeCourse;
	    public String GetHonor;
		/**
		 * Accessors start here; each getter returns the field as is and each setter overwrites it
		 * with no checks, so null or empty strings pass straight through.
		 */
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getLoginName() {
			return LoginName;
		}
		public void setLoginName(String loginName) {
			LoginName = loginName;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		/**
		 * Returns the boxed value; assigning it to a primitive boolean while Sex is null throws
		 * NullPointerException.
		 */
		public Boolean isSex() {
			return Sex;
		}
		public void setSex(Boolean sex) {
			Sex = sex;
		}
		public String getProvince() {
			return Province;
		}
		public void setProvince(String province) {
			Province = province;
		}
		public String getCity() {
			return City;
		}
		public void setCity(String city) {
			City = city;
		}
		public String getArea() {
			return Area;
		}
		public void setArea(String area) {
			Area = area;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getDegree() {
			return Degree;
		}
		public void setDegree(String degree) {
			Degree = degree;
		}
		public String getIdentityCardLink() {
			return IdentityCardLink;
		}
		public void setIdentityCardLink(String identityCardLink) {
			IdentityCardLink = identityCardLink;
		}
		public String getIdentityCard() {
			return IdentityCard;
		}
		public void setIdentityCard(String identityCard) {
			IdentityCard = identityCard;
		}
		/**
		 * Each approval getter and setter copies the int unchanged, so any range check must happen
		 * in the caller.
		 */
		public int getIsApprovalCard() {
			return IsApprovalCard;
		}
		public void setIsApprovalCard(int isApprovalCard) {
			IsApprovalCard = isApprovalCard;
		}
		public String getDegreeLink() {
			return DegreeLink;
		}
		public void setDegreeLink(String degreeLink) {
			DegreeLink = degreeLink;
		}
		public int getIsApprovalDegree() {
			return IsApprovalDegree;
		}
		public void setIsApprovalDegree(int isApprovalDegree) {
			IsApprovalDegree = isApprovalDegree;
		}
		public String getTearcherCertificateLink() {
			return TearcherCertificateLink;
		}
		public void setTearcherCertificateLink(String tearcherCertificateLink) {
			TearcherCertificateLink = tearcherCertificateLink;
		}
		public int getIsApprovalTC() {
			return IsApprovalTC;
		}
		public void setIsApprovalTC(int isApprovalTC) {
			IsApprovalTC = isApprovalTC;
		}
		public String getBirthDate() {
			return BirthDate;
		}
		public void setBirthDate(String birthDate) {
			BirthDate = birthDate;
		}
		public String getGraduateSchool() {
			return GraduateSchool;
		}
		public void setGraduateSchool(String graduateSchool) {
			GraduateSchool = graduateSchool;
		}
		public String getProfessional() {
			return Professional;
		}
		public void setProfessional(String professional) {
			Professional = professional;
		}
		public String getUserQQ() {
			return UserQQ;
		}
		public void setUserQQ(String userQQ) {
			UserQQ = userQQ;
		}
		public String getTeachFeature() {
			return TeachFeature;
		}
		public void setTeachFeature(String teachFeature) {
			TeachFeature = teachFeature;
		}
		public String getProfile() {
			return Profile;
		}
		public void setProfile(String profile) {
			Profile = profile;
		}
		/**
		 * The accessor names follow the field name ISdelete as written, so code that finds
		 * accessors by name must use isISdelete and setISdelete.
		 */
		public boolean isISdelete() {
			return ISdelete;
		}
		public void setISdelete(boolean iSdelete) {
			ISdelete = iSdelete;
		}
		public int getSchoolAge() {
			return SchoolAge;
		}
		public void setSchoolAge(int schoolAge) {
			SchoolAge = schoolAge;
		}
       
		public String getPhoneLink() {
			return PhoneLink;
		}
		public void setPhoneLink(String phoneLink) {
			PhoneLink = phoneLink;
		}
		/**
		 * IsApproval is independent of the three per-document flags; setting one does not change
		 * the others.
		 */
		public int getIsApproval() {
			return IsApproval;
		}
		public void setIsApproval(int isApproval) {
			IsApproval = isApproval;
		}
		public int getLookCount() {
			return LookCount;
		}
		public void setLookCount(int lookCount) {
			LookCount = lookCount;
		}
		public String getLikeCourse() {
			return LikeCourse;
		}
		public void setLikeCourse(String likeCourse) {
			LikeCourse = likeCourse;
		}
		/**
		 * The getter name doubles the Get prefix because the field is named GetHonor.
		 */
		public String getGetHonor() {
			return GetHonor;
		}
		public void setGetHonor(String getHonor) {
			GetHonor = getHonor;
		}

		
		
		/**
		 * Prints every field except Mobile and GetHonor in a fixed order; null strings and a null
		 * Sex appear as the text null.
		 */
		@Override
		public String toString() {
			return "User [UserID=" + UserID + ", LoginName=" + LoginName
					+ ", UserName=" + UserName + ", NickName=" + NickName
					+ ", Sex=" + Sex + ", Province=" + Province + ", City="
					+ City + ", Area=" + Area + ", address=" + address
					+ ", Degree=" + Degree + ", IdentityCardLink="
					+ IdentityCardLink + ", IdentityCard=" + IdentityCard
					+ ", IsApprovalCard=" + IsApprovalCard + ", DegreeLink="
					+ DegreeLink + ", IsApprovalDegree=" + IsApprovalDegree
					+ ", TearcherCertificateLink=" + TearcherCertificateLink
					+ ", IsApprovalTC=" + IsApprovalTC + ", BirthDate="
					+ BirthDate + ", GraduateSchool=" + GraduateSchool
					+ ", Professional=" + Professional + ", UserQQ=" + UserQQ
					+ ", TeachFeature=" + TeachFeature + ", Profile=" + Profile
					+ ", ISdelete=" + ISdelete + ", SchoolAge=" + SchoolAge
					+ ", PhoneLink=" + PhoneLink + ", IsApproval="
					+ IsApproval + ", LookCount=" + LookCount
					+ ", LikeCourse=" + LikeCourse + "]";
		}
   
	}
}
