/*
 * Extends the Lottie animation view so compositions loaded from a caller-supplied InputStream are
 * cached under a name in the parent's own static caches. Those private caches and instance fields
 * are reached by reflection. The static block reads the two cache maps once, and setAnimation
 * writes the name and loader fields and calls the parent's loader cancel. If a reflective lookup
 * fails, the exception is printed and the caches stay null or the load is skipped. Callers set the
 * stream with setInputStream, then call setAnimation or preloadAnimation.
 */
package com.iqiyi.wow;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.OnCompositionLoadedListener;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings("unchecked")
public class LottieCacheView extends LottieAnimationView {

    /**
     * The parent's static caches, shared by every instance; null when the reflective read failed,
     * and every access checks for that first.
     */
    static Map<String, LottieComposition> strongRefCache;
    static Map<String, WeakReference<LottieComposition>> weakRefCache;

    /**
     * Read only when the named composition is not cached; each load hands it to a new loader.
     */
    InputStream inputStream;

    static {
        initCacheFields();
    }

    /**
     * Initialize private cache fields
     */
    static void initCacheFields() {
        try {
            Class clazz = Class.forName(LottieAnimationView.class.getName());
            weakRefCache = (Map<String, WeakReference<LottieComposition>>) getDeclaredFieldValue(clazz, "ASSET_WEAK_REF_CACHE");
            strongRefCache = (Map<String, LottieComposition>) getDeclaredFieldValue(clazz, "ASSET_STRONG_REF_CACHE");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get static field value
     */
    static Object getDeclaredFieldValue(Class clazz, String field)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        // The fields are static, so Field.get ignores its object argument and the class is passed.
        return f.get(clazz);
    }

    /**
     * Empties both shared caches for every view of this type; returns true in all cases.
     */
    public static boolean clearCache() {
        if (weakRefCache != null && !weakRefCache.isEmpty())
            weakRefCache.clear();
        if (strongRefCache != null && !strongRefCache.isEmpty())
            strongRefCache.clear();
        return true;
    }

    public LottieCacheView(Context context) {
        super(context);
    }

    public LottieCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieCacheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Get field value of this view
     */
    Object getFieldValue(Class clazz, String field)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(this);
    }

    /**
     * Sets the stream that {@link #setAnimation(String, CacheStrategy)} loads compositions from.
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Set field value of this view
     */
    void setFieldValue(Class clazz, String field, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        f.set(this, value);
    }

    public boolean isCached(String animationName) {
        // A weak entry whose composition was collected still counts as cached.
        if (weakRefCache != null && weakRefCache.containsKey(animationName)) {
            return true;
        } else {
            return strongRefCache != null && strongRefCache.containsKey(animationName) ? true : false;
        }
    }

    /**
     * Loads the named animation with the strong cache strategy.
     */
    public void preloadAnimation(String animationName) {
        // A null name is ignored; any other name goes to setAnimation with the strong strategy,
        // which serves it from the cache or loads it from the stream.
        if (animationName == null) {
            return;
        }
        boolean isCached = isCached(animationName);
        if (isCached) {
            setAnimation(animationName, CacheStrategy.Strong);
        } else {
            setAnimation(animationName, CacheStrategy.Strong);
        }
    }

    /**
     * Invoke the no-arg method named with {@code methodName} and with ignoring the result
     */
    void invokeNoArgMethod(Class class_, String methodName)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = class_.getDeclaredMethod(methodName);
        method.setAccessible(true);
        method.invoke(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setAnimation(final String animationName, LottieAnimationView.CacheStrategy strategy) {
        try {
            // Resolves to LottieAnimationView itself, the class that declares the private members
            // used below.
            Class class_ = Class.forName(LottieAnimationView.class.getName());
            LottieDrawable lottieDrawable = (LottieDrawable) getFieldValue(class_, "lottieDrawable");
            // Written before the cache lookup so the parent's animationName matches whatever
            // composition is then shown.
            setFieldValue(class_, "animationName", animationName);

            // A weak entry whose referent is gone falls through to a new load. The strong cache is
            // checked only when the weak cache has no entry for the name.
            if (weakRefCache != null && weakRefCache.containsKey(animationName)) {
                WeakReference<LottieComposition> composition = weakRefCache.get(animationName);
                if (composition.get() != null) {
                    setComposition(composition.get());
                    return;
                }
            } else if (strongRefCache != null && strongRefCache.containsKey(animationName)) {
                setComposition(strongRefCache.get(animationName));
                return;
            }

            if (lottieDrawable != null) {
                // Stops the running animation and, through the parent's cancelLoaderTask, its
                // pending load before the new loader is stored in compositionLoader.
                lottieDrawable.cancelAnimation();
            }
            invokeNoArgMethod(class_, "cancelLoaderTask");
            setFieldValue(class_, "compositionLoader", LottieComposition.Factory.fromInputStream(
                    inputStream, new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(@Nullable LottieComposition composition) {
                            // The name is cached only when its first load completes. Strong keeps
                            // the composition, Weak keeps a WeakReference, and any other strategy
                            // caches nothing but still shows the result.
                            if (strategy == CacheStrategy.Strong) {
                                if (strongRefCache != null) {
                                    strongRefCache.put(animationName, composition);
                                }
                            } else if (strategy == CacheStrategy.Weak) {
                                if (weakRefCache != null) {
                                    weakRefCache.put(animationName, new WeakReference<>(composition));
                                }
                            }
                            setComposition(composition);
                        }
                    }));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
