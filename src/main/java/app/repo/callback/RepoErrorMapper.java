/*
 * Stateless RxJava function shared through INSTANCE. It casts its input to Throwable and returns
 * whatever RemoteRepository.errorResponse builds from it.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

public final class RepoErrorMapper implements io.reactivex.functions.Function {
    public static final RepoErrorMapper INSTANCE = new RepoErrorMapper();

    @Override
    public final Object apply(Object th) throws Exception {
        return RemoteRepository.errorResponse((Throwable) th);
    }

    public void citrus() {
    }
}
