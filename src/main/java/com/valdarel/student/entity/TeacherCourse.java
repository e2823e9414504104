/*
 * Holds one teacher's course as public mutable fields with no accessors and formats them in
 * toString. Prices mix types: CourseNowPrice is a double, CourseOldPrice, ConsensusAddPrice and
 * Onlineprice are ints, and MinPrice is a String.
 */
package com.valdarel.student.entity;

public class TeacherCourse {
    public int PKID;
    public int TeacherID;
    public int CourseType;
    public String CourseTitle;
    public String CourseCategoryName;
    public int CourseCategoryID;
    public double CourseNowPrice;
    public int CourseOldPrice;
    public int ConsensusAddPrice;   //协议
    public int Onlineprice;       // 线上价格
    public String MinPrice;        // 最小价格


    @Override
    public String toString() {
        // A now-price of 100 prints as 100.0 through Double.toString, and any string never set
        // prints as null.
        return "TeacherCourse [PKID=" + PKID + ", TeacherID=" + TeacherID + ", CourseType=" + CourseType
                + ", CourseTitle=" + CourseTitle + ", CourseCategoryName=" + CourseCategoryName + ", CourseCategoryID="
                + CourseCategoryID + ", CourseNowPrice=" + CourseNowPrice + ", CourseOldPrice=" + CourseOldPrice
                + ", ConsensusAddPrice=" + ConsensusAddPrice + ", Onlineprice=" + Onlineprice + ", MinPrice="
                + MinPrice + "]";
    }
}
