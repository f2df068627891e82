package com.lornetro.threediondark.data;

import com.lornetro.threediondark.ThemeApp;

import d.e.b.l.c_2;

import g.a.j_2;
import g.a.k_2;
import g.a.r.d_2;
import g.a.u.a;

import java.util.ArrayList;
import java.util.List;

public class RemoteRepository {

    private static final RestClient.WallInterface wallInterface = RestClient.getClient();

    /**
     * Wraps registerUser in a single and exposes it as a completable, so callers only learn
     * completion or error.
     */
    public static g.a.b register(String name, String email) {
        return j_2.<ServerResponseItem>b(observer -> registerUser(name, email, observer)).c();
    }

    /**
     * Failures are mapped to a one-item FAIL response, so the observer only succeeds on result
     * SUCCESS and is never signalled otherwise.
     */
    public static void sendPurchase(String order_id, String email, String app, String amount, k_2<ServerResponseItem> observer) throws Exception {
        wallInterface.addPurchase(RestClient.WallInterface.PURCHASE, order_id, email, app, amount)
                .f(RemoteRepository::errorResponse)
                .e(g.a.o.b.a.a())
                .i(a.a())
                .d(getResponse())
                .g(response -> onRegisterResponse(observer, response),
                        throwable -> onRegisterError(observer, throwable));
    }

    /**
     * The network error path also clears the registered flag before mapping to a FAIL response.
     */
    public static void registerUser(String name, String email, k_2<ServerResponseItem> observer) throws Exception {
        wallInterface.registerUser(RestClient.WallInterface.REGISTER, name, email)
                .f(RemoteRepository::errorResponseWithLogout)
                .e(g.a.o.b.a.a())
                .i(a.a())
                .d(getResponse())
                .g(response -> onPurchaseResponse(email, observer, response),
                        throwable -> onPurchaseError(observer, throwable));
    }

    public static j_2<ServerResponseItem> addPurchase(String order_id, String email, String app, String amount){
        return j_2.b(observer -> sendPurchase(order_id, email, app, amount, observer));
    }

    /**
     * Maps a server response to its first item; an empty list throws IndexOutOfBoundsException
     * inside the stream.
     */
    public static d_2<ServerResponse, ServerResponseItem> getResponse() {
        return RemoteRepository::getFirstItem;
    }

    public static void onRegisterResponse(k_2<ServerResponseItem> observer, ServerResponseItem response) throws Exception {
        String result = response.getResult();
        String msg = response.getMsg();

        // A null result throws here; any result other than SUCCESS leaves the observer
        // unsignalled.
        if(response.getResult().equalsIgnoreCase(ServerResponseItem.SUCCESS)){
            observer.onSuccess(response);
        }

    }

    public static ServerResponse errorResponse(Throwable throwable) throws Exception {
        ServerResponse serverResponse = new ServerResponse();
        ServerResponseItem serverResponseItem = new ServerResponseItem();
        serverResponseItem.setSuccess(ServerResponseItem.FAIL);
        List<ServerResponseItem> items = new ArrayList<>();
        items.add(serverResponseItem);
        serverResponse.setResponse(items);
        return serverResponse;
    }

    public static void onRegisterError(k_2<ServerResponseItem> observer, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        c_2.a().c(throwable);
        observer.a(throwable);
    }

    /**
     * The first parameter receives the email from registerUser and is saved as the stored email.
     */
    public static void onPurchaseResponse(String order_id, k_2<ServerResponseItem> observer, ServerResponseItem response) throws Exception {
        String result = response.getResult();
        String msg = response.getMsg();

        if(response.getResult().equalsIgnoreCase(ServerResponseItem.SUCCESS)){
            // Registered flag and email are written before the observer is notified, so
            // subscribers see updated preferences.
            ThemeApp.getInstance().getAppPreferences().setRegistered(Boolean.TRUE);
            ThemeApp.getInstance().getAppPreferences().setEmail(order_id);
            observer.onSuccess(response);
        }
    }

    public static void onPurchaseError(k_2<ServerResponseItem> observer, Throwable throwable) throws Exception {
        ThemeApp.getInstance().getAppPreferences().setRegistered(Boolean.FALSE);
        throwable.printStackTrace();
        c_2.a().c(throwable);
        observer.a(throwable);
    }

    public static ServerResponse errorResponseWithLogout(Throwable throwable) throws Exception {
        ThemeApp.getInstance().getAppPreferences().setRegistered(Boolean.FALSE);

        ServerResponse serverResponse = new ServerResponse();
        ServerResponseItem serverResponseItem = new ServerResponseItem();
        serverResponseItem.setSuccess(ServerResponseItem.FAIL);
        List<ServerResponseItem> items = new ArrayList<>();
        items.add(serverResponseItem);
        serverResponse.setResponse(items);
        return serverResponse;
    }

    /**
     * Assumes a non-empty list; the error mappers always supply exactly one item.
     */
    public static ServerResponseItem getFirstItem(ServerResponse serverResponse) throws Exception {
        return serverResponse.getResponse().get(0);
    }
}
