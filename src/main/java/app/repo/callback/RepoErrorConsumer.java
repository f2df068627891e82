package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;

/**
 * Consumer that hands a register failure and its emitter to the repository.
 */
final public class RepoErrorConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter key;

    public RepoErrorConsumer(SingleEmitter emitter) {
        this.key = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object th) throws Exception {
        RemoteRepository.onRegisterError(this.key, (Throwable) th);
    }
}
