/*
 * Sends registration and purchase requests through the shared Retrofit API and turns each reply
 * into a Single or Completable outcome. Each request is subscribed on the io scheduler and its
 * result is delivered on the Android main thread. Any failure of the call is replaced by a
 * one-item response whose result is FAIL. getFirstItem then takes the first item, and the
 * on...Response handlers emit success only when that result equals SUCCESS. A successful
 * registration stores the signed-in flag and the email in the app preferences; a failed one clears
 * the flag. Errors raised later in the chain, such as an empty item list, reach the on...Error
 * handlers, which report them and pass them on.
 */
package com.lornetro.threediondark.data;

import com.lornetro.threediondark.ThemeApp;

import crash.reporting.CrashReporter;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RemoteRepository {

    /**
     * Fetched once when the class loads, so every request made here shares that one API instance.
     */
    private static final RestClient.WallInterface wallInterface = RestClient.getClient();

    public static io.reactivex.Completable register(String name, String email) {
        // The request is sent only when the Completable is subscribed. ignoreElement drops the
        // response item, so callers see only completion or the error from onRegisterResponse or
        // onRegisterError.
        return Single.<ServerResponseItem>create(observer -> registerUser(name, email, observer)).ignoreElement();
    }

    /**
     * Failures are mapped to a one-item FAIL response, so the observer succeeds on result SUCCESS
     * and gets an error otherwise.
     */
    public static void sendPurchase(String order_id, String email, String app, String amount, SingleEmitter<ServerResponseItem> observer) throws Exception {
        wallInterface.addPurchase(RestClient.WallInterface.PURCHASE, order_id, email, app, amount)
                .onErrorReturn(RemoteRepository::errorResponse)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(getResponse())
                .subscribe(response -> onPurchaseResponse(observer, response),
                        throwable -> onPurchaseError(observer, throwable));
    }

    public static void registerUser(String name, String email, SingleEmitter<ServerResponseItem> observer) throws Exception {
        // Because call failures become a FAIL item, a failed request normally reaches
        // onRegisterResponse and ends as the error "Server result 0: null" rather than going
        // through onRegisterError.
        wallInterface.registerUser(RestClient.WallInterface.REGISTER, name, email)
                .onErrorReturn(RemoteRepository::errorResponseWithLogout)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(getResponse())
                .subscribe(response -> onRegisterResponse(email, observer, response),
                        throwable -> onRegisterError(observer, throwable));
    }

    public static Single<ServerResponseItem> addPurchase(String order_id, String email, String app, String amount){
        // Nothing is sent until the Single is subscribed, and each subscription sends a new
        // purchase request.
        return Single.create(observer -> sendPurchase(order_id, email, app, amount, observer));
    }

    public static Function<ServerResponse, ServerResponseItem> getResponse() {
        return RemoteRepository::getFirstItem;
    }

    public static void onPurchaseResponse(SingleEmitter<ServerResponseItem> observer, ServerResponseItem response) throws Exception {
        String result = response.getResult();
        String msg = response.getMsg();

        // A null result throws here; any result other than SUCCESS is an error.
        if(response.getResult().equalsIgnoreCase(ServerResponseItem.SUCCESS)){
            observer.onSuccess(response);
        } else {
            observer.onError(new Exception("Server result " + result + ": " + msg));
        }

    }

    /**
     * Builds one item with result FAIL and no message, so getFirstItem still finds an item and
     * onPurchaseResponse fails the observer with "Server result 0: null".
     */
    public static ServerResponse errorResponse(Throwable throwable) throws Exception {
        ServerResponse serverResponse = new ServerResponse();
        ServerResponseItem serverResponseItem = new ServerResponseItem();
        serverResponseItem.setSuccess(ServerResponseItem.FAIL);
        List<ServerResponseItem> items = new ArrayList<>();
        items.add(serverResponseItem);
        serverResponse.setResponse(items);
        return serverResponse;
    }

    /**
     * Reached only by errors raised after onErrorReturn, such as getFirstItem on an empty list;
     * the error is reported before the observer fails.
     */
    public static void onPurchaseError(SingleEmitter<ServerResponseItem> observer, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        CrashReporter.getInstance().reportException(throwable);
        observer.onError(throwable);
    }

    /**
     * On success the email that registerUser sent is saved as the stored email.
     */
    public static void onRegisterResponse(String email, SingleEmitter<ServerResponseItem> observer, ServerResponseItem response) throws Exception {
        String result = response.getResult();
        String msg = response.getMsg();

        if(response.getResult().equalsIgnoreCase(ServerResponseItem.SUCCESS)){
            // The flag and email are written before onSuccess, so an observer already sees the
            // updated preferences.
            ThemeApp.getInstance().getAppPreferences().setSignedIn(Boolean.TRUE);
            ThemeApp.getInstance().getAppPreferences().setUserEmail(email);
            observer.onSuccess(response);
        } else {
            observer.onError(new Exception("Server result " + result + ": " + msg));
        }
    }

    public static void onRegisterError(SingleEmitter<ServerResponseItem> observer, Throwable throwable) throws Exception {
        // Clears the signed-in flag for errors that get past errorResponseWithLogout, as that
        // method does for failed calls.
        ThemeApp.getInstance().getAppPreferences().setSignedIn(Boolean.FALSE);
        throwable.printStackTrace();
        CrashReporter.getInstance().reportException(throwable);
        observer.onError(throwable);
    }

    /**
     * Same FAIL item as errorResponse, but it first clears the signed-in flag, so a failed
     * registration call leaves the user signed out.
     */
    public static ServerResponse errorResponseWithLogout(Throwable throwable) throws Exception {
        ThemeApp.getInstance().getAppPreferences().setSignedIn(Boolean.FALSE);

        ServerResponse serverResponse = new ServerResponse();
        ServerResponseItem serverResponseItem = new ServerResponseItem();
        serverResponseItem.setSuccess(ServerResponseItem.FAIL);
        List<ServerResponseItem> items = new ArrayList<>();
        items.add(serverResponseItem);
        serverResponse.setResponse(items);
        return serverResponse;
    }

    /**
     * Only the first item is used; an empty list throws IndexOutOfBoundsException, which goes to
     * the error handler passed to subscribe.
     */
    public static ServerResponseItem getFirstItem(ServerResponse serverResponse) throws Exception {
        return serverResponse.getResponse().get(0);
    }
}
