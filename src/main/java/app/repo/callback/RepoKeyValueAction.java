package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Source action that runs user registration with the two stored strings once an emitter is
 * supplied.
 */
public final class RepoKeyValueAction implements SingleOnSubscribe {
    public final String key;
    public final String value;

    public RepoKeyValueAction(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        RemoteRepository.registerUser(this.key, this.value, emitter);
    }

    public void citrus() {
    }
}
