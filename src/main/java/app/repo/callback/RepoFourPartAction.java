/*
 * Defers a purchase send until subscription. The four strings captured at construction go to
 * RemoteRepository.sendPurchase in the order order id, email, app, amount, together with the
 * subscriber's emitter.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Source action that sends a purchase with its stored order id, email, app and amount.
 */
public final class RepoFourPartAction implements SingleOnSubscribe {
    public final String orderId;
    public final String email;
    public final String app;
    public final String amount;

    public RepoFourPartAction(String orderId, String email, String app, String amount) {
        this.orderId = orderId;
        this.email = email;
        this.app = app;
        this.amount = amount;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        // This runs with each subscriber's emitter. The fields are final, so every run sends the
        // same four values.
        RemoteRepository.sendPurchase(this.orderId, this.email, this.app, this.amount, emitter);
    }

    public void citrus() {
    }
}
