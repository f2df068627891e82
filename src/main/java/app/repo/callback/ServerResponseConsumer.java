package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;
import com.lornetro.threediondark.data.ServerResponseItem;

import g.a.k_2;

/**
 * Consumer that forwards a register response to the repository along with the emitter it was built
 * with.
 */
public final class ServerResponseConsumer implements g.a.r.c_2 {
    public final k_2 callback;

    public ServerResponseConsumer(k_2 emitter) {
        this.callback = emitter;
    }

    @Override
    public void citrus() {
    }

    @Override
    public final void d(Object response) throws Exception {
        RemoteRepository.onRegisterResponse(this.callback, (ServerResponseItem) response);
    }
}
