package org.teldetix.datareact;

import android.support.annotation.Nullable;

/**
 * {@link DataReact}'s bus for observers of a type from any source: each event reaches them as
 * {@link ReactData} while their owner lives.
 */
public class DataReactBus {

    public static void observe(String type, ReactLifecycleOwner owner, final ReactObserver observer) {
        DataReact.observe(type, null, owner, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(@Nullable DataEvent event) {
                observer.onChanged(new ReactData(event));
            }
        }, false);
    }
}
