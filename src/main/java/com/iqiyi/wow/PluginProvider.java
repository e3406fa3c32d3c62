/*
 * Factory that initialises the passport MQ plugin with a statically stored Context and returns its
 * instance; setContext must run before create, or initInstance receives null.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Keep;

import com.iqiyi.passportcore.bridge.mq.PassportAgentMQPluginImpl;

@Keep
public class PluginProvider implements InstanceFactory {
    static Context context;
    public static void setContext (Context value){
        context =value;
    }
    @Override
    public Object create() {
        // Any exception is printed and turned into a null result.
        try {
            PassportAgentMQPluginImpl.initInstance (context );
            return PassportAgentMQPluginImpl.get();
        } catch (Exception e ) {
            e.printStackTrace ();
           return null;
        }
    }

}
