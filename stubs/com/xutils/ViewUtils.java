// Stand-in for xUtils 2 view injection (ViewUtils), working by reflection over the activity's class and its
// superclasses: @ContentView sets the content (once per activity: a second inject keeps the views and their
// listeners), @ViewInject fields get findViewById(id), and each @OnClick method becomes the click listener
// of the views with its ids.
package com.xutils;

import android.app.Activity;
import android.view.View;

import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;
import com.xutils.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewUtils {
    private static final Map<Activity, Integer> CONTENT_SET = new WeakHashMap<Activity, Integer>();

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView content = findContentView(activity.getClass());
        if (content != null) {
            Integer set = CONTENT_SET.get(activity);
            if (set == null || set != content.value()) {
                activity.setContentView(content.value());
                CONTENT_SET.put(activity, content.value());
            }
        }
        for (Class<?> type = activity.getClass(); isOwn(type); type = type.getSuperclass()) {
            injectFields(activity, type);
            injectClicks(activity, type);
        }
    }

    private static ContentView findContentView(Class<?> type) {
        for (Class<?> t = type; isOwn(t); t = t.getSuperclass()) {
            ContentView content = t.getAnnotation(ContentView.class);
            if (content != null) {
                return content;
            }
        }
        return null;
    }

    // Only the app's classes carry annotations; the framework's are skipped.
    private static boolean isOwn(Class<?> type) {
        if (type == null || type == Object.class) {
            return false;
        }
        String name = type.getName();
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax."));
    }

    private static void injectFields(Activity activity, Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = activity.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                throw new IllegalStateException("cannot inject " + type.getName() + "." + field.getName(), e);
            }
        }
    }

    private static void injectClicks(final Activity activity, Class<?> type) {
        for (final Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            final Class<?>[] params = method.getParameterTypes();
            if (params.length > 1 || (params.length == 1 && !params[0].isAssignableFrom(View.class))) {
                throw new IllegalStateException("@OnClick method must take a View: " + method);
            }
            method.setAccessible(true);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (params.length == 1) {
                            method.invoke(activity, v);
                        } else {
                            method.invoke(activity);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new IllegalStateException(cause);
                    }
                }
            };
            for (int id : onClick.value()) {
                View view = activity.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
