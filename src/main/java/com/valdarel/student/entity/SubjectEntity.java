/*
 * Declares an empty entity type with no fields, methods or behavior.
 */
package com.valdarel.student.entity;

public class SubjectEntity {

}
