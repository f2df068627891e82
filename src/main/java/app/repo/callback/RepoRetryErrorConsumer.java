/*
 * RxJava consumer bound to one SingleEmitter. It casts each value it receives to Throwable and
 * forwards it, with that emitter, to RemoteRepository.onRegisterError. A value that is not a
 * Throwable fails the cast.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;

public final class RepoRetryErrorConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter emitter;

    public RepoRetryErrorConsumer(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object th) throws Exception {
        RemoteRepository.onRegisterError(this.emitter, (Throwable) th);
    }
}
