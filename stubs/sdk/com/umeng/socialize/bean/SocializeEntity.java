package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's share record (com.umeng.socialize.bean.SocializeEntity); the
 * code only names the type.
 */
public class SocializeEntity {
}
