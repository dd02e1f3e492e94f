package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer (com.umeng.update.UpdateResponse); the code only
 * names the type.
 */
public class UpdateResponse {
}
