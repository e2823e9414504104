/*
 * Gathers a teacher's profile as seven lists of nested record types plus the sign and signIOS
 * values. Each nested type is a non-static inner class, so instances are tied to an enclosing
 * TeacherInfoBean and are built from outside as bean.new InfoBean(). The outer class only stores
 * and returns list references and never creates a list itself, so every list is null until its
 * setter runs. Only InfoBean and TeachAppointTimeBean override toString; the others print Object's
 * default form.
 */
package com.valdarel.student.entity;

import java.util.List;

public class TeacherInfoBean {
	
	
	/**
	 * sign is text and signIOS an int, so when unset they read as null and 0.
	 */
	private String sign;
	private int signIOS;
	/**
	 * Nothing limits this list to one InfoBean, so a reader picking an element by index must
	 * handle both null and empty.
	 */
	private List<InfoBean> jsonUserInfo;
	private List<HonorInfoBean> jsonHonor;
	private List<EducationInfoBean> jsonEducationExperience;
	private List<WorkInfoBean> jsonWorkExperience;
	/**
	 * Each entry here is described only by strings: title, category, type and address.
	 */
	private List<TeachClassInfoBean> jsonTeachClassInfo;
	/**
	 * Weekly slots, each carrying its own TeacherID, Week and OrderPrimeTime.
	 */
	private List<TeachClassTimeBean> jsonTeachClassTime;
	/**
	 * Dated slots with begin and end hours, rendered by TeachAppointTimeBean.toString.
	 */
	private List<TeachAppointTimeBean> jsonAppointTime;
	
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getSignIOS() {
		return signIOS;
	}

	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}

	public List<InfoBean> getJsonUserInfo() {
		return jsonUserInfo;
	}

	/**
	 * This setter and the ones below store the given reference, so the caller and this bean share
	 * one list and edits from either side show on both.
	 */
	public void setJsonUserInfo(List<InfoBean> jsonUserInfo) {
		this.jsonUserInfo = jsonUserInfo;
	}

	public List<HonorInfoBean> getJsonHonor() {
		return jsonHonor;
	}

	public void setJsonHonor(List<HonorInfoBean> jsonHonor) {
		this.jsonHonor = jsonHonor;
	}

	public List<EducationInfoBean> getJsonEducationExperience() {
		return jsonEducationExperience;
	}

	public void setJsonEducationExperience(
			List<EducationInfoBean> jsonEducationExperience) {
		this.jsonEducationExperience = jsonEducationExperience;
	}

	public List<WorkInfoBean> getJsonWorkExperience() {
		return jsonWorkExperience;
	}

	public void setJsonWorkExperience(List<WorkInfoBean> jsonWorkExperience) {
		this.jsonWorkExperience = jsonWorkExperience;
	}

	public List<TeachClassInfoBean> getJsonTeachClassInfo() {
		return jsonTeachClassInfo;
	}

	public void setJsonTeachClassInfo(List<TeachClassInfoBean> jsonTeachClassInfo) {
		this.jsonTeachClassInfo = jsonTeachClassInfo;
	}

	public List<TeachClassTimeBean> getJsonTeachClassTime() {
		return jsonTeachClassTime;
	}

	public void setJsonTeachClassTime(List<TeachClassTimeBean> jsonTeachClassTime) {
		this.jsonTeachClassTime = jsonTeachClassTime;
	}

	public List<TeachAppointTimeBean> getJsonAppointTime() {
		return jsonAppointTime;
	}

	public void setJsonAppointTime(List<TeachAppointTimeBean> jsonAppointTime) {
		this.jsonAppointTime = jsonAppointTime;
	}

	/**
	 * Per-user record of 37 fields: 25 strings, 10 ints, a boxed Boolean Sex and a primitive
	 * ISdelete flag.
	 */
	public class InfoBean{
		
		/**
		 * UserID is a String here, while TeacherHonor and TeachClassTimeBean hold ids as int, so
		 * comparing across them needs a parse.
		 */
		private String UserID;
		private String LoginName;
		private String UserName;
		private String NickName;
		/**
		 * Boxed, so it has three states: true, false, and null when never set.
		 */
		private Boolean Sex;
		private String Province;
		private String City;
		private String Area;
		private String address;
		private String Degree;
		private String IdentityCardLink;
		private String IdentityCard;
		/**
		 * The approval fields are ints with no range check, so an unset one reads as 0, the same
		 * as an explicit 0.
		 */
		private int IsApprovalCard;
		private String DegreeLink;
		private int IsApprovalDegree;
		private String TearcherCertificateLink;
		private int IsApprovalTC;
		private String BirthDate;
		private String GraduateSchool; //毕业院校
		private String Professional; //专业
		private String UserQQ; 
		private String TeachFeature; // 教师特质
		private String Profile; // 描述
		private boolean ISdelete;
		private int SchoolAge;
		private String PhoneLink;
		private int IsApproval;
		/**
		 * LookCount, StuCount and CourseCount are plain ints stored as given, with no lower bound,
		 * and read as 0 until set.
		 */
		private int LookCount;
		private String LikeCourse;
		private String GetHonor;
		private String Mobile; //手机
		private int IsApproval_hr;
		private int IsApprovalprofession; //专业认证
		private int StuCount; //学生数量
		private int CourseCount; //课程数量
		/**
		 * Commpercent is text, so any arithmetic on it needs parsing and handling of non-numeric
		 * input.
		 */
		private String Commpercent;
		private String Country;
		
		public String getCountry() {
			return Country;
		}

		public void setCountry(String country) {
			Country = country;
		}

		public int getIsApprovalprofession() {
			return IsApprovalprofession;
		}

		public void setIsApprovalprofession(int isApprovalprofession) {
			IsApprovalprofession = isApprovalprofession;
		}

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
		 * Returns the boxed value directly, so a caller assigning it to a primitive boolean gets a
		 * NullPointerException when Sex was never set.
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

		/**
		 * address is the only lower-case field in this class, so the parameter of the same name
		 * shadows it and this. is required; the capitalised fields differ from their parameters by
		 * case and need no qualifier.
		 */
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
		 * Primitive, unlike Sex, so an unset flag reads as false rather than null.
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
			// Prints all 37 fields in declaration order, IdentityCard and Mobile included in full;
			// a new field appears only if added here by hand, and null strings or an unset Sex
			// print as null.
			return "InfoBean [UserID=" + UserID + ", LoginName=" + LoginName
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
					+ ", LikeCourse=" + LikeCourse + ", GetHonor=" + GetHonor
					+ ", Mobile=" + Mobile + ", IsApproval_hr=" +IsApproval_hr
					+ ", IsApprovalprofession=" +IsApprovalprofession
					+", StuCount=" +StuCount +", CourseCount=" +CourseCount
					+", Commpercent=" +Commpercent +", Country=" +Country+"]";
					
					
		}
		
	}
	
	
	
	
	public class HonorInfoBean{
		
	}
	
	/**
	 * Education and work entries share the same five string fields and accessors but are separate
	 * types, so a list of one cannot be passed where the other is expected.
	 */
	public class EducationInfoBean{
		
		private String StartDate;
		private String EndDate;
		private String PlaceName;
		private String Subject;
		/**
		 * Dates stay raw strings; nothing here parses them or checks that StartDate comes before
		 * EndDate.
		 */
		private String Desctiption;
		
		public String getStartDate() {
			return StartDate;
		}
		public void setStartDate(String startDate) {
			StartDate = startDate;
		}
		public String getEndDate() {
			return EndDate;
		}
		public void setEndDate(String endDate) {
			EndDate = endDate;
		}
		public String getPlaceName() {
			return PlaceName;
		}
		public void setPlaceName(String placeName) {
			PlaceName = placeName;
		}
		public String getSubject() {
			return Subject;
		}
		public void setSubject(String subject) {
			Subject = subject;
		}
		public String getDesctiption() {
			return Desctiption;
		}
		public void setDesctiption(String desctiption) {
			Desctiption = desctiption;
		}
		
	}
	
	/**
	 * No toString override, so logging an entry prints only the class name and hash code from
	 * Object.
	 */
	public class WorkInfoBean{
		
		private String StartDate;
		private String EndDate;
		private String PlaceName;
		private String Subject;
		private String Desctiption;
		
		public String getStartDate() {
			return StartDate;
		}
		public void setStartDate(String startDate) {
			StartDate = startDate;
		}
		public String getEndDate() {
			return EndDate;
		}
		public void setEndDate(String endDate) {
			EndDate = endDate;
		}
		public String getPlaceName() {
			return PlaceName;
		}
		public void setPlaceName(String placeName) {
			PlaceName = placeName;
		}
		public String getSubject() {
			return Subject;
		}
		public void setSubject(String subject) {
			Subject = subject;
		}
		public String getDesctiption() {
			return Desctiption;
		}
		public void setDesctiption(String desctiption) {
			Desctiption = desctiption;
		}
		
	}
	
	
	public class TeachClassInfoBean{
		
		/*CourseTitle 	课程名称
        CourseCategoryName	科目
        ClassType	课程类型
        TeacherClassAddress	教学地点
		*/
		
		private String CourseTitle;
		private String CourseCategoryName;
		/**
		 * ClassType is text here, whereas TeacherCourse stores its course type as the int
		 * CourseType.
		 */
		private String ClassType;
		private String TeacherClassAddress;
		
		public String getCourseTitle() {
			return CourseTitle;
		}
		public void setCourseTitle(String courseTitle) {
			CourseTitle = courseTitle;
		}
		public String getCourseCategoryName() {
			return CourseCategoryName;
		}
		public void setCourseCategoryName(String courseCategoryName) {
			CourseCategoryName = courseCategoryName;
		}
		public String getClassType() {
			return ClassType;
		}
		public void setClassType(String classType) {
			ClassType = classType;
		}
		public String getTeacherClassAddress() {
			return TeacherClassAddress;
		}
		public void setTeacherClassAddress(String teacherClassAddress) {
			TeacherClassAddress = teacherClassAddress;
		}
		
	}
	
	/**
	 * Week and OrderPrimeTime are ints that read as 0 when unset, and timeStr is the only
	 * lower-case field, which is why its setter needs this.
	 */
	public class TeachClassTimeBean{
		
		private int TeacherID;
		private int Week;
		private int OrderPrimeTime;
		private String timeStr;
		private String Remark;
		/**
		 * Boxed, with a get-prefixed getter, unlike the primitive isIsdelete of TeacherHonor; null
		 * means unset, and unboxing it into a boolean throws NullPointerException.
		 */
		private Boolean Isdelete;
		
		public int getTeacherID() {
			return TeacherID;
		}
		public void setTeacherID(int teacherID) {
			TeacherID = teacherID;
		}
		public int getWeek() {
			return Week;
		}
		public void setWeek(int week) {
			Week = week;
		}
		public int getOrderPrimeTime() {
			return OrderPrimeTime;
		}
		public void setOrderPrimeTime(int orderPrimeTime) {
			OrderPrimeTime = orderPrimeTime;
		}
		public String getTimeStr() {
			return timeStr;
		}
		public void setTimeStr(String timeStr) {
			this.timeStr = timeStr;
		}
		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
		public Boolean getIsdelete() {
			return Isdelete;
		}
		public void setIsdelete(Boolean isdelete) {
			Isdelete = isdelete;
		}
		
		
	}
	
	/**
	 * BeginHours and EndHours are plain ints whose setters accept any value; nothing here ties one
	 * to the other.
	 */
	public class TeachAppointTimeBean{
		
		private String ClassDate;
		private int BeginHours;
		private int EndHours;
		
		public String getClassDate() {
			return ClassDate;
		}
		public void setClassDate(String classDate) {
			ClassDate = classDate;
		}
		public int getBeginHours() {
			return BeginHours;
		}
		public void setBeginHours(int beginHours) {
			BeginHours = beginHours;
		}
		public int getEndHours() {
			return EndHours;
		}
		public void setEndHours(int endHours) {
			EndHours = endHours;
		}
		
		@Override
		public String toString() {
			// The output is labelled TeachingAppointTime, not with the class name; with only the
			// hours set to 9 and 11 it prints TeachingAppointTime [ClassDate=null, BeginHours=9,
			// EndHours=11].
			return "TeachingAppointTime [ClassDate=" + ClassDate
					+ ", BeginHours=" + BeginHours + ", EndHours=" + EndHours
					+ "]";
		}
		
		
	}
	
	

}
