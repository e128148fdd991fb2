package com.telrerex.brood.restful;

public class Api {

    /**
     * Retrofit needs the trailing slash so the relative endpoint paths resolve below it. The system
     * property brood.api.base points it at another server.
     */
    public static final String URL_BASE = System.getProperty("brood.api.base", "http://api.example/");
}
