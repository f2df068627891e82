/*
 * Stateless RxJava function shared through INSTANCE. It casts its input to ServerResponse and
 * returns the result of RemoteRepository.getFirstItem on it. Any other input type fails the cast.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;
import com.lornetro.threediondark.data.ServerResponse;

public final class ServerResponseMapper implements io.reactivex.functions.Function {
    public static final ServerResponseMapper INSTANCE = new ServerResponseMapper();

    @Override
    public final Object apply(Object response) throws Exception {
        return RemoteRepository.getFirstItem((ServerResponse) response);
    }

    public void citrus() {
    }
}
