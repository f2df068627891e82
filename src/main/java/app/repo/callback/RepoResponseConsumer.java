package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;
import com.lornetro.threediondark.data.ServerResponseItem;

import io.reactivex.SingleEmitter;

/**
 * Consumer that forwards a purchase response, together with the key and emitter it was built with,
 * to the repository.
 */
public final class RepoResponseConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter callback;
    public final String key;

    public RepoResponseConsumer(String str, SingleEmitter emitter) {
        this.key = str;
        this.callback = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object response) throws Exception {
        RemoteRepository.onPurchaseResponse(this.key, this.callback, (ServerResponseItem) response);
    }
}
