/*
 * Wraps a list of TeacherInfo records whose public fields hold ids, text and date values, the
 * dates kept as plain strings; it has no behaviour.
 */
package com.valdarel.student.entity;

import java.util.List;

public class TeacherInfos {
	public List<TeacherInfo> value; 
	public static class TeacherInfo{
		public int ID; 
		public int TypeID; 
		public String Subject; 
		public String StartDate; 
		public String EndDate; 
		public String CourseTitle; 
		public String Desctiption; 
		public String CreateTime; 
		public int UserID; 
		public String PlaceName; 
		public String TeacherClassAddress; 
		public String ClassType; 
	}
}
