package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;
import com.lornetro.threediondark.data.ServerResponseItem;

import io.reactivex.SingleEmitter;

/**
 * Consumer that forwards a register response, together with the email and emitter it was built
 * with, to the repository.
 */
public final class RepoResponseConsumer implements io.reactivex.functions.Consumer {
    public final SingleEmitter callback;
    public final String email;

    public RepoResponseConsumer(String email, SingleEmitter emitter) {
        this.email = email;
        this.callback = emitter;
    }

    public void citrus() {
    }

    @Override
    public final void accept(Object response) throws Exception {
        RemoteRepository.onRegisterResponse(this.email, this.callback, (ServerResponseItem) response);
    }
}
