/*
 * Simple publish-subscribe hub with one default bus plus named buses that are created on first
 * request and kept in a static map that never removes them. post hands the object to the
 * subscribers registered when it is called. Each onEvent call runs on the Android main thread,
 * whichever thread posted.
 */
package pic.blur.collage.widget.stickers;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {

    private static MessageBus instance;
    private static HashMap<String, MessageBus> busesByName = new HashMap<>();

    static {
        instance = new MessageBus();
    }

    private CopyOnWriteArrayList<Subscriber> subscribers;

    private MessageBus() {
        subscribers = new CopyOnWriteArrayList<>();
    }


    /**
     * The same name returns the same bus, so a register and a later post under that name reach
     * each other.
     */
    public static MessageBus forName(String name) {
        if (busesByName.containsKey(name)) {
            return busesByName.get(name);
        } else {
            MessageBus messageBus = new MessageBus();
            busesByName.put(name, messageBus);
            return messageBus;
        }
    }

    public static MessageBus getDefault() {
        return instance;
    }

    public void post(final Object object) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Subscriber>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Subscriber> emitter) {

                // The snapshot is taken on the posting thread when post runs, so a subscriber
                // removed before its main-thread delivery still receives this event.
                for (Iterator<Subscriber> iterator = subscribers.iterator(); iterator.hasNext(); ) {
                    emitter.onNext(iterator.next());
                }

                emitter.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Subscriber>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Subscriber subscriber) {
                        subscriber.onEvent(object);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Duplicates are kept, so a subscriber registered twice gets each event twice, and unregister
     * removes only one copy.
     */
    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public interface Subscriber {
        public void onEvent(Object object);
    }

}
