package com.vellalin;

public final class R {
    private R() {}
}
