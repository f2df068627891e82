package app.repo.callback;

import com.lornetro.threediondark.data.DatabaseObserver;

/**
 * Singleton consumer that passes every error it receives to the shared error log and does nothing
 * else.
 */
public final class ErrorConsumer implements g.a.r.c_2 {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public void citrus() {
    }

    @Override
    public final void d(Object th) throws Exception {
        DatabaseObserver.logError((Throwable) th);
    }
}
