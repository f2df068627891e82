/*
 * Stateless RxJava function shared through INSTANCE. It casts its input to Throwable and returns
 * the value RemoteRepository.errorResponseWithLogout builds from it.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

public final class ThrowableMapper implements io.reactivex.functions.Function {
    public static final ThrowableMapper INSTANCE = new ThrowableMapper();

    @Override
    public final Object apply(Object th) throws Exception {
        return RemoteRepository.errorResponseWithLogout((Throwable) th);
    }

    public void citrus() {
    }
}
