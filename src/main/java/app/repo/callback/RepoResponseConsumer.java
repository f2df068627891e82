package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;
import com.lornetro.threediondark.data.ServerResponseItem;

import g.a.k_2;

/**
 * Consumer that forwards a purchase response, together with the key and emitter it was built with,
 * to the repository.
 */
public final class RepoResponseConsumer implements g.a.r.c_2 {
    public final k_2 callback;
    public final String key;

    public RepoResponseConsumer(String str, k_2 emitter) {
        this.key = str;
        this.callback = emitter;
    }

    @Override
    public void citrus() {
    }

    @Override
    public final void d(Object response) throws Exception {
        RemoteRepository.onPurchaseResponse(this.key, this.callback, (ServerResponseItem) response);
    }
}
