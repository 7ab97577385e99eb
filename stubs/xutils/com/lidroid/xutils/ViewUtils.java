// Stand-in for xUtils 2 (com.lidroid.xutils) ViewUtils, written from the app's calls: @ContentView, @ViewInject, @OnClick and @OnItemClick by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.IntFunction;

public class ViewUtils {

	private ViewUtils() {
	}

	/** Sets the class's @ContentView layout, then injects the activity's own views and events. */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity::findViewById);
	}

	/** A view injecting its own children. */
	public static void inject(View view) {
		inject(view, view::findViewById);
	}

	/** A holder, fragment or dialog whose views are children of the given view. */
	public static void inject(Object handler, View view) {
		inject(handler, view::findViewById);
	}

	/** A holder whose views are in the given activity. */
	public static void inject(Object handler, Activity activity) {
		inject(handler, activity::findViewById);
	}

	private static void inject(Object handler, IntFunction<View> finder) {
		// the handler's own class and its app superclasses; the framework's classes hold no annotations
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) continue;
				View view = finder.apply(viewInject.value());
				if (view == null) continue;
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new RuntimeException("@ViewInject " + c.getName() + "." + field.getName() + ": " + e.getMessage(), e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = finder.apply(id);
						if (view != null) {
							view.setOnClickListener(v -> invoke(method, handler, v));
						}
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						View view = finder.apply(id);
						if (view instanceof AdapterView) {
							((AdapterView<?>) view).setOnItemClickListener(
									(parent, v, position, rowId) -> invoke(method, handler, parent, v, position, rowId));
						}
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, Object... args) {
		try {
			method.setAccessible(true);
			if (method.getParameterTypes().length == 0) {
				method.invoke(handler);
			} else {
				method.invoke(handler, args);
			}
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			if (cause instanceof Error) throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
