package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Source action that runs user registration with the stored name and email once an emitter is
 * supplied.
 */
public final class RepoKeyValueAction implements SingleOnSubscribe {
    public final String name;
    public final String email;

    public RepoKeyValueAction(String name, String email) {
        this.name = name;
        this.email = email;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        RemoteRepository.registerUser(this.name, this.email, emitter);
    }

    public void citrus() {
    }
}
