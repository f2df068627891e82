package app.repo.callback;

import com.lornetro.threediondark.data.RemoteRepository;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Source action that sends a purchase with four stored strings; they are passed on in the same
 * order they were given.
 */
public final class RepoFourPartAction implements SingleOnSubscribe {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public RepoFourPartAction(String str, String str2, String str3, String str4) {
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.fourth = str4;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) throws Exception {
        RemoteRepository.sendPurchase(this.first, this.second, this.third, this.fourth, emitter);
    }

    public void citrus() {
    }
}
