package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import g.a.k_2;
import g.a.m;

/**
 * Source action that runs user registration with the two stored strings once an emitter is
 * supplied.
 */
public final class RepoKeyValueAction implements m {
    public final String key;
    public final String value;

    public RepoKeyValueAction(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void a(k_2 emitter) throws Exception {
        RemoteRepository.registerUser(this.key, this.value, emitter);
    }

    @Override
    public void citrus() {
    }
}
