// Stand-in for the Tencent (QQ) open SDK's app authorization holder (see README).
package com.tencent.connect.auth;

public class QQAuth {
}
