package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import g.a.k_2;

/**
 * Consumer that hands a purchase failure and its emitter to the repository.
 */
public final class RepoRetryErrorConsumer implements g.a.r.c_2 {
    public final k_2 key;

    public RepoRetryErrorConsumer(k_2 emitter) {
        this.key = emitter;
    }

    @Override
    public void citrus() {
    }

    @Override
    public final void d(Object th) throws Exception {
        RemoteRepository.onPurchaseError(this.key, (Throwable) th);
    }
}
