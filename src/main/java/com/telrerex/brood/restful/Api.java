package com.telrerex.brood.restful;

public class Api {

    /**
     * Retrofit needs the trailing slash so the relative endpoint paths resolve below it.
     */
    public static final String URL_BASE = "http://api.example/";
}
