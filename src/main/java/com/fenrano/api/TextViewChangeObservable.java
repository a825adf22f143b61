/*
 * Emits a TextViewTextChangeEvent for each text change in a TextView, starting with an event that
 * carries the current text and zeros for start, before and count. Each subscription gets its own
 * TextChangeListener, which is both the TextWatcher and the subscription's disposable. Disposing
 * it removes the watcher from the view.
 */
package com.fenrano.api;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class TextViewChangeObservable extends InitialValueObservable<TextViewTextChangeEvent> {
    private final TextView view;

    TextViewChangeObservable(TextView view) {
        this.view = view;
    }

    @Override
    protected void subscribeListener(Observer<? super TextViewTextChangeEvent> observer) {
        final TextChangeListener listener = new TextChangeListener(this.view, observer);
        observer.onSubscribe(listener);
        this.view.addTextChangedListener(listener);
    }

    @Override
    protected TextViewTextChangeEvent getInitialValue() {
        // InitialValueObservable delivers this event first on subscribe, before any real change.
        return TextViewTextChangeEvent.create(this.view, this.view.getText(), 0, 0, 0);
    }

    static final class TextChangeListener extends MainThreadDisposable implements TextWatcher {
        private final TextView view;
        private final Observer<? super TextViewTextChangeEvent> observer;

        TextChangeListener(TextView view, Observer<? super TextViewTextChangeEvent> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            this.view.removeTextChangedListener(this);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // This guards against a change that arrives after disposal but before the watcher has
            // been removed.
            if (!this.isDisposed()) {
                this.observer.onNext(TextViewTextChangeEvent.create(this.view, charSequence, start, before, count));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
