package com.lornetro.threediondark.data;

import g.a.j_2;

import i.h0.a;
import i.x;

import java.util.concurrent.TimeUnit;

import k.n;
import k.q.a.h_2;
import k.s.p;
import k.s.t;

public class RestClient {

    /**
     * Lazily created single instance; creation is unsynchronised, so concurrent first calls may
     * build more than one client.
     */
    private static RestClient.WallInterface wallInterface;

    public static RestClient.WallInterface getClient() {
        if(wallInterface == null){
            a interceptor = new a();
            interceptor.d(a.a_2.BASIC);
            x client = new x.b()
                    .d(20, TimeUnit.SECONDS)
                    .c(20, TimeUnit.SECONDS)
                    .a();

            n retrofit = new n.b()
                    .c(Constant.BASE_URL)
                    .g(client)
                    .a(h_2.d())
                    .b(k.r.a.a.d())
                    .e();

            wallInterface = retrofit.d(RestClient.WallInterface.class);
        }
        return wallInterface;
    }

    public interface WallInterface {

        /**
         * Every task goes to this one script; the task query parameter picks the operation.
         */
        String php = "4lfrewREcro.php";

        String REGISTER = "registerg";
        String PURCHASE = "purchase";

        /**
         * Parameters are sent as query strings on a POST.
         */
        @p(php)
        j_2<ServerResponse> registerUser(@t("task") String register,
                                            @t("fullname") String name,
                                            @t("email") String email);

        @p(php)
        j_2<ServerResponse> addPurchase(@t("task") String purchase,
                                              @t("orderid") String orderid,
                                              @t("email") String email,
                                              @t("app") String app,
                                              @t("amount") String amount);

    }
}
