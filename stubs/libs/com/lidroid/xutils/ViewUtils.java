/* Stand-in for xUtils 2's ViewUtils (the library is not served here): sets @ViewInject fields with findViewById and binds
   the @OnClick, @OnItemClick, @OnRadioGroupCheckedChange and @OnCompoundButtonCheckedChange methods as listeners, by
   reflection, over the handler's class and its own superclasses. Ids whose view is absent are skipped. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		// 只处理应用自己的类，到 android / java 的父类为止
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v != null) {
					f.setAccessible(true);
					try {
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						// A field that cannot be set throws here and stops the injection; xUtils'
						// own ViewUtils catches such an error and only logs it.
						throw new RuntimeException(e);
					}
				}
			}
			for (Method m : c.getDeclaredMethods()) {
				bind(handler, root, m);
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.");
	}

	private static void bind(final Object handler, View root, final Method m) {
		OnClick click = m.getAnnotation(OnClick.class);
		OnItemClick item = m.getAnnotation(OnItemClick.class);
		OnRadioGroupCheckedChange radio = m.getAnnotation(OnRadioGroupCheckedChange.class);
		OnCompoundButtonCheckedChange check = m.getAnnotation(OnCompoundButtonCheckedChange.class);
		if (click != null) {
			for (View v : views(root, click.value(), click.parentId())) {
				v.setOnClickListener(view -> call(handler, m, view));
			}
		}
		if (item != null) {
			for (View v : views(root, item.value(), item.parentId())) {
				((AdapterView<?>) v).setOnItemClickListener((parent, view, position, id) -> call(handler, m, parent, view, position, id));
			}
		}
		if (radio != null) {
			for (View v : views(root, radio.value(), radio.parentId())) {
				((RadioGroup) v).setOnCheckedChangeListener((group, checkedId) -> call(handler, m, group, checkedId));
			}
		}
		if (check != null) {
			for (View v : views(root, check.value(), check.parentId())) {
				((CompoundButton) v).setOnCheckedChangeListener((button, isChecked) -> call(handler, m, button, isChecked));
			}
		}
	}

	/** ids 对应的控件（找不到的跳过）；parentIds[i] 非 0 时在该父控件里找 */
	private static List<View> views(View root, int[] ids, int[] parentIds) {
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < ids.length; i++) {
			int pid = i < parentIds.length ? parentIds[i] : 0;
			View parent = pid == 0 ? root : root.findViewById(pid);
			View v = parent == null ? null : parent.findViewById(ids[i]);
			if (v != null) {
				list.add(v);
			}
		}
		return list;
	}

	private static void call(Object handler, Method m, Object... args) {
		m.setAccessible(true);
		try {
			m.invoke(handler, args);
		} catch (InvocationTargetException e) {
			// 事件方法里的异常原样抛出
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
