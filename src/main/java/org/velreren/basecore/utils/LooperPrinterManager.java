/*
 * Fans the main looper's message-logging output out to any number of registered Printer listeners.
 * A lazily created singleton installs itself as the main looper's Printer five seconds after
 * construction. It replaces any Printer set there before. Registration and removal are posted to
 * the main thread, the same thread that calls println, so the list is only touched there. Printers
 * registered before installation get no output until the delay passes.
 */
package org.velreren.basecore.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

public class LooperPrinterManager implements Printer{
    /**
     * Plain ArrayList with no locking. All access stays on the main thread, so a printer that
     * registers from inside println only queues the change and never alters the list mid-loop.
     */
    List<Printer> printers = new ArrayList<>();
    public LooperPrinterManager(){
        final LooperPrinterManager manager = this;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Looper.getMainLooper().setMessageLogging(manager);
            }
        },5000);
    }

    public static LooperPrinterManager getInstance(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        /**
         * Built on first getInstance call through the holder-class idiom, which also starts the
         * five-second install timer.
         */
        static LooperPrinterManager instance = new LooperPrinterManager();
    }

    @Override
    public void println(String s) {
        if (printers != null){
            for (Printer printer : printers){
                if (printer != null){
                    printer.println(s);
                }
            }
        }
    }

    public void registerPrinter(final Printer printer){
        if (printer != null){
            // Posting rather than adding directly keeps the list confined to the main thread, even
            // when called from a worker.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (printers != null && printer != null){
                        printers.add(printer);
                    }
                }
            });
        }

    }

    public void unregisterPrinter(final Printer printer){
        if (printer != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (printers != null && printer != null){
                        printers.remove(printer);
                    }
                }
            });
        }
    }

}
