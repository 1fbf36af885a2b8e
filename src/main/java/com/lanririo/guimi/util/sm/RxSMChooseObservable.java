/*
 * Adapts a SmModifyChooseView's item-change callback to an RxJava Observable. Each subscription
 * puts a fresh Listener on the view, emits the view's current tag at once, then forwards each
 * change until disposed, when the listener is taken off the view.
 */
package com.lanririo.guimi.util.sm;

import com.lanririo.guimi.ui.sm.widget.SmModifyChooseView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the tag of a SmModifyChooseView each time it is set, starting with its current tag.
 */
public class RxSMChooseObservable extends Observable<Integer> {
    private final SmModifyChooseView view;

    public RxSMChooseObservable(SmModifyChooseView view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        Listener listener = new Listener(view, observer);
        // onSubscribe must come first under RxJava's rules, and it lets the observer dispose
        // before any tag arrives.
        observer.onSubscribe(listener);
        view.setItemChangeListener(listener);
        observer.onNext(view.getmCurrentTag());
    }

    private static final class Listener extends MainThreadDisposable implements SmModifyChooseView.OnItemChangeListener {
        private final SmModifyChooseView view;
        private final Observer<? super Integer> observer;

        Listener(SmModifyChooseView view, Observer<? super Integer> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onItemChange(int tag) {
            // A change after disposal is dropped rather than sent to an observer that has stopped
            // listening.
            if (!isDisposed()) {
                observer.onNext(tag);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this on the main thread.
            view.setItemChangeListener(null);
        }
    }
}
