package com.talnovan.wechat;

public final class R {
    private R() {}
}
