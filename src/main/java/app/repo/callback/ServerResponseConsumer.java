package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;
import com.lornetro.threediondark.data.ServerResponseItem;

import io.reactivex.SingleEmitter;

/**
 * Consumer that forwards a purchase response to the repository along with the emitter it was built
 * with.
 */
public final class ServerResponseConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter callback;

    public ServerResponseConsumer(SingleEmitter emitter) {
        this.callback = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object response) throws Exception {
        RemoteRepository.onPurchaseResponse(this.callback, (ServerResponseItem) response);
    }
}
