package com.belsarex.switchaudiooutput;

public final class R {
    private R() {}
}
