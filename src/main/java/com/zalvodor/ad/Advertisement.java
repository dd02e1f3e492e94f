/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zalvodor.ad;

public class Advertisement {
}
