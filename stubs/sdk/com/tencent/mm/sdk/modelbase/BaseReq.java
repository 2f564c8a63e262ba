/*
 * Stand-in for the WeChat SDK's BaseReq (billing, not rebuilt here).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
