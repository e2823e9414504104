/*
 * Plain data holder: UserInfo carries a list of User records in its public value field. Each User
 * is a flat record of one person's profile, address, document links, approval statuses, counters
 * and contact details. Every field is public, and all but one also have a getter and setter that
 * read or write it unchanged, so field access and accessor access reach the same value. No method
 * checks, converts or defaults any value. toString is the only method that does more than copy one
 * field.
 */
package com.valdarel.student.entity;

import java.util.List;

public class UserInfo {

	/**
	 * The list is held as given. It is null until assigned, and nothing here creates or copies it.
	 */
	public List<User> value;
	
	/**
	 * Static nested, so a User can be created without a UserInfo instance.
	 */
	public static class User{
		public String UserID;// 编号
		public String LoginName;// 登录帐号
		public String UserName;// 真实姓名
		public String NickName;// 用户昵称
		/**
		 * Boxed Boolean, unlike the primitive ISdelete, so it can be null as well as true or
		 * false. Unboxing a null from isSex into a boolean throws NullPointerException.
		 */
		public Boolean Sex;// 性别
		public String Province;// 省
		public String City;// 市
		public String Area;// 区县
		public String address;// 详细地址
		/**
		 * Kept as a String, so the codes listed here are not checked or turned into numbers by
		 * this class.
		 */
		public String Degree;// 学历【0职高 1专科 2本科 3硕士 4博士 】
		public String IdentityCardLink;// 身份证附件连接
		public String IdentityCard;// 身份证号
		/**
		 * An int status is 0 when never set, the same value as the first listed code, so an absent
		 * status cannot be told apart from that state here. The same holds for the other approval
		 * ints.
		 */
		public int IsApprovalCard;// 身份证号是否审批通过 0提交认证；1已通过；2已拒绝；3认证中；
		public String DegreeLink;// 学历附件
		public int IsApprovalDegree;// 学历证是否审批通过 0提交认证；1已通过；2已拒绝；3认证中；
		public String TearcherCertificateLink;// 教师证附件
		public int IsApprovalTC;// 教师证是否审批通过0提交认证；1已通过；2已拒绝；3认证中；
		/**
		 * Stored as text; no date parsing or format check happens here.
		 */
		public String BirthDate;// 出生年月日
		public String GraduateSchool;// 毕业学校
		public String Professional;// 专业
		public String UserQQ;// 联系QQ
		public String TeachFeature;// 教育特长
		public String Profile;// 个人简介
		/**
		 * Primitive, so it is false when never set.
		 */
		public boolean ISdelete;// 是否删除
		public int SchoolAge;//教龄
		public String PhoneLink;//手机实名认证
		public int IsApproval;//手机实名认证是否审批通过 0提交认证；1已通过；2已拒绝；3认证中；
		public int LookCount;//查看微课次数
		public String LikeCourse;//喜欢的课程
		public String GetHonor;//获得的荣誉
		public String Mobile;//手机号
		public int IsApproval_hr;//手机认证是否通过 0提交认证；1已通过；2已拒绝；3认证中；
		public int StuCount;//学生数
		public int CourseCount;//微课数
		/**
		 * Has no getter or setter, unlike the fields around it, so it is read and written only
		 * through the public field. It still appears in toString.
		 */
		public int HonorOK;//荣誉是否审批 0提交认证；1已通过；2已拒绝；3认证中；
		/**
		 * Held as a String rather than a number, so its format is whatever the setter or a field
		 * assignment supplies.
		 */
		public String Commpercent;//资料完整度
		
	
		public int getStuCount() {
			return StuCount;
		}
		public void setStuCount(int stuCount) {
			StuCount = stuCount;
		}
		public int getCourseCount() {
			return CourseCount;
		}
		public void setCourseCount(int courseCount) {
			CourseCount = courseCount;
		}
		public String getCommpercent() {
			return Commpercent;
		}
		public void setCommpercent(String commpercent) {
			Commpercent = commpercent;
		}
		public int getIsApproval_hr() {
			return IsApproval_hr;
		}
		public void setIsApproval_hr(int isApproval_hr) {
			IsApproval_hr = isApproval_hr;
		}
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
		 * Named in the boolean is-style, but it returns the boxed value unchanged, including null.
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
			// address is the only lowercase field and the parameter shares its name, so this. is
			// needed; a bare assignment would only overwrite the parameter.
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
		 * Accessor names follow the field names as they stand, giving isISdelete here and
		 * getGetHonor below.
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
		public String getGetHonor() {
			return GetHonor;
		}
		public void setGetHonor(String getHonor) {
			GetHonor = getHonor;
		}
		@Override
		public String toString() {
			// Concatenation turns null references into the text null and numbers into decimal
			// text, so unset fields never make this throw. Fields are listed in declaration order.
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
					+ ", PhoneLink=" + PhoneLink + ", IsApproval=" + IsApproval
					+ ", LookCount=" + LookCount + ", LikeCourse=" + LikeCourse
					+ ", GetHonor=" + GetHonor + ", Mobile=" + Mobile
					+ ", IsApproval_hr=" + IsApproval_hr + ", StuCount="
					+ StuCount + ", CourseCount=" + CourseCount + ", HonorOK="
					+ HonorOK + ", Commpercent=" + Commpercent + "]";
		}
		
		
		
	}

	
}
