// Stand-in for the Tencent (QQ) open SDK's error (see README).
package com.tencent.tauth;

public class UiError {
}
