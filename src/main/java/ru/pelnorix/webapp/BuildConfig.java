package ru.pelnorix.webapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ru.pelnorix.webapp";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 19;
    public static final String VERSION_NAME = "1.18";
    public static final String APPMETRICA_API_KEY = "YOUR_APPMETRICA_API_KEY";
    public static final String WEB_APP_URL = "https://YOUR_WEB_APP_HOST/";
}
