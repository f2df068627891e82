package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;

/**
 * Consumer that hands a purchase failure and its emitter to the repository.
 */
public final class RepoRetryErrorConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter key;

    public RepoRetryErrorConsumer(SingleEmitter emitter) {
        this.key = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object th) throws Exception {
        RemoteRepository.onPurchaseError(this.key, (Throwable) th);
    }
}
