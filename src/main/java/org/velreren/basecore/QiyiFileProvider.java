/*
 * FileProvider whose attachInfo catches any runtime exception thrown while the superclass reads
 * its provider setup, logs it through ExceptionUtils and returns normally instead of failing.
 */
package org.velreren.basecore;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import org.velreren.basecore.utils.ExceptionUtils;

public class QiyiFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try{
            super.attachInfo(context, info);
        }catch(IllegalArgumentException e){
            ExceptionUtils.printStackTrace(e);
        }
        catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }
}
