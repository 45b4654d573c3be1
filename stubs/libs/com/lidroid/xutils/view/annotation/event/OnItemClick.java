/* Stand-in for xUtils 2's @OnItemClick (the library is not served here): ViewUtils.inject binds the method as the AdapterView.OnItemClickListener; the method takes (AdapterView<?>, View, int, long). */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	/** 控件 id，可多个 */
	int[] value();

	/** 同位置的父控件 id（0：在整个界面里查找） */
	int[] parentId() default 0;
}
