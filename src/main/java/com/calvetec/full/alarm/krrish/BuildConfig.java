package com.calvetec.full.alarm.krrish;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
