/*
 * Holds a list of teacher summaries plus vercode, sign, totalCount and msg, all as public fields
 * with no accessors; totalCount is a String that nothing here ties to the size of value.
 */
package com.valdarel.student.entity;

import java.io.Serializable;
import java.util.List;

public class TeacherList {
    public String vercode;
    public String sign;
    public String totalCount;
    public List<Teacher> value;
    public String msg;

    /**
     * Static and Serializable, so it can be built without an outer TeacherList and written with
     * Java serialization; since no serialVersionUID is declared, the JVM derives one from the
     * class shape, and adding, removing or retyping a field changes it.
     */
    public static class Teacher implements Serializable{
        public int TeacherID;
        public String TeacherName;
        public int SchoolAge;
        public String Profile;
        public String TeachFeature;
        public String GetHonor;
        public String GraduateSchool;
        public String PhoneLink;
        public String CourseTitle;
        public double IsOneYuanTest;
        public String StarPoints;
        public int StuCount;
        public int CommentCount;
        public double MinPrice;
        public int LookCount;
        public int CourseCount;
        public double distance;
        public double longitude;
        public double latitude;
        public String TeacherArea;
        public int pkid;
    }
}
