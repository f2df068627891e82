package com.lornetro.threediondark.data;

import java.io.Serializable;

public class Constant implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Root for the REST client; endpoint paths in the API interface are resolved against it, so it
     * keeps its trailing slash. The system property threediondark.base_url points it at another
     * host, such as the local stand-in server.
     */
    public static final String BASE_URL = System.getProperty("threediondark.base_url", "https://www.iconhost.example/6i_eF/");

    public static final String ICONS_1 = "threediondark_1";
    public static final String ICONS_2 = "threediondark_2";
    public static final String ICONS_3 = "threediondark_3";
    public static final String ICONS_4 = "threediondark_4";
    public static final String ICONS_5 = "threediondark_5";
}
