package com.valdarel.student;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valdarel.student.permission.JPUSH_MESSAGE";
  }
}
