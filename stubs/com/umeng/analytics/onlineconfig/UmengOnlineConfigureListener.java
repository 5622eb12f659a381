/*
 * Stand-in for the analytics SDK's online-parameter listener. There is no parameter server here,
 * so no data ever arrives for it.
 */
package com.umeng.analytics.onlineconfig;

public interface UmengOnlineConfigureListener {
}
