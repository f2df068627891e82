/*
 * Shared RxJava consumer that casts each value it receives to Throwable and passes it to
 * DatabaseObserver.logError.
 */
package app.repo.callback;

import com.lornetro.threediondark.data.DatabaseObserver;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    public void citrus() {
    }

    @Override
    public final void accept(Object th) throws Exception {
        DatabaseObserver.logError((Throwable) th);
    }
}
