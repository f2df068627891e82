/*
 * RxJava consumer tied to one SingleEmitter. Each value it receives is cast to Throwable and
 * passed, with that emitter, to RemoteRepository.onPurchaseError. A value that is not a Throwable
 * fails the cast.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;

final public class RepoErrorConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter emitter;

    public RepoErrorConsumer(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object th) throws Exception {
        RemoteRepository.onPurchaseError(this.emitter, (Throwable) th);
    }
}
