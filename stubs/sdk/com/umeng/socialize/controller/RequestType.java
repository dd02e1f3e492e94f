package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK's request type (com.umeng.socialize.controller.RequestType).
 */
public enum RequestType {
	SOCIAL
}
