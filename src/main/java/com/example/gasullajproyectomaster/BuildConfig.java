package com.example.gasullajproyectomaster;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
