/*
 * Binds views for view models in two ways. inject runs xUtils ViewUtils on the model against an
 * activity or a view and then calls onInit with that context. injectSparseHolder finds child views
 * by id and caches them in a SparseArray stored as the parent view's tag. getNullFields reports
 * which fields of an activity are still null, and the static helpers run short alpha and
 * translation animations.
 */
package com.syvarex.yizhouyou.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AndroidRuntimeException;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bbdtek.android.common.anim.Animator;
import com.bbdtek.android.common.anim.AnimatorListenerAdapter;
import com.bbdtek.android.common.anim.ObjectAnimator;
import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.bean.FieldInfo;
import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseViewModel implements Serializable{
	private static final long serialVersionUID = 5851107413572786950L;
	

	/**
	 * ViewUtils fills the model's annotated view fields first, so onInit already sees them bound.
	 */
	public static void inject(BaseViewModel baseModel, Activity activity) {
		if (activity == null) {
			throw new AndroidRuntimeException("Activity can not be null");
		}
		ViewUtils.inject(baseModel, activity);
		baseModel.onInit(activity);
	}
	
	/**
	 * Same as the activity form but binds against v and passes v's context to onInit.
	 */
	public static void inject(BaseViewModel baseModel, View v) {
		if (v == null) {
			throw new AndroidRuntimeException("Activity can not be null");
		}
		ViewUtils.inject(baseModel, v);
		baseModel.onInit(v.getContext());
	}
	
	/**
	 * Returns the child of v with resId and caches it in v's tag. The tag must be unset or a
	 * SparseArray, since any other tag type fails the cast. A missing child returns null and is
	 * not cached, so it is searched for again next time; a null v returns null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T injectSparseHolder(int resId, final View v) {
		T t = null;
		if (v != null) {
			SparseArray<T> holder = (SparseArray<T>) v.getTag();
			if (holder == null) {
				 holder = new SparseArray<T>(0);
			}
			// The holder is stored on every call, so a newly created array is kept for the next
			// lookup.
			v.setTag(holder);
			t = holder.get(resId);
			if (t == null) {
				t = (T) v.findViewById(resId);
				if (t != null) {
					holder.put(resId, t);
				}
			}
		}
		return t;
	}
	
	protected abstract void onInit(Context context);
	public abstract void doDestroy();
	
	/**
	 * Lists fields declared directly on the activity's own class, not on its superclasses, whose
	 * current value is null, as name plus type name. Returns null when the class declares no
	 * fields or a reflective read fails.
	 */
	public static List<FieldInfo> getNullFields(Activity activity){
		Field[] f = activity.getClass().getDeclaredFields();
		if (f!=null && f.length>0) {
			Field field;
			try {
				List<FieldInfo> list = new ArrayList<FieldInfo>();
				for (int i = 0; i < f.length; i++) {
					field = f[i];
					field.setAccessible(true);
					Object object = field.get(activity);
					
					if (object == null) {
						FieldInfo info = new FieldInfo( field.getName(),field.getType().getName());
						list.add(info);
					}
				}
				return list;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Like the one-argument form, but keeps only null fields whose declared type equals clazz
	 * exactly; a field typed as a subclass of clazz does not match.
	 */
	public static List<FieldInfo> getNullFields(Activity activity,Class<?> clazz){
		Field[] f = activity.getClass().getDeclaredFields();
		if (f!=null && f.length>0) {
			Field field;
			try {
				List<FieldInfo> list = new ArrayList<FieldInfo>();
				for (int i = 0; i < f.length; i++) {
					field = f[i];
					field.setAccessible(true);
					Object object = field.get(activity);
					
					if (object == null) {
						Class[] clazzCollector = new Class[] { field.getType() };
						
						if (clazzCollector != null) {
							List<Class> classes = Arrays.asList(clazzCollector);
							if (classes.contains(clazz)) {
								FieldInfo info = new FieldInfo( field.getName(),field.getType().getName());
								list.add(info);
							}
						}
					}
				}
				return list;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return null;	
	}
	
	
	/**
	 * 做一个alpha的动画（类似ViewPager-Tab标签）
	 * @param view 需要做动画的View对象
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static  void startAlphaAnimator(View view) {
		// 提升硬件加速(Req Level API 11 以上才支持)
		if (Build.VERSION.SDK_INT >= 11 && view.isHardwareAccelerated()) {
			// A hardware layer is used only on API 11 and up, and only when the view is already
			// hardware accelerated.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		view.clearAnimation();

		// Fades the view from 65% to full opacity over 300 ms.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.65f, 1f);
		alphaAnimator.setDuration(300);
		alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				 
			}
		});

		alphaAnimator.start();
	}
	
	/**
	 * Animates translationX from its current value to x over 100 ms, as
	 * BaseFragment.smoothScrollToX does.
	 */
	protected void smoothScrollToX(View view,int x){
		  view.clearAnimation();
		  ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(view, "translationX", ViewHelper.getTranslationX(view),x);
		  objectAnimator.setDuration(100L);
		  objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		  objectAnimator.start();
	}
	
	
	
}
