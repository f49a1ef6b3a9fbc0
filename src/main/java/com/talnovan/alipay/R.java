package com.talnovan.alipay;

public final class R {
    private R() {}
}
