/*
 * Calls a method by name through reflection, either on an object or as a static method on a class,
 * and returns its result cast to the requested type. The argument classes choose the method.
 * Lookup and call failures are printed and turn into a null result.
 */
package com.evmetia.lang;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {

	@SuppressWarnings("unchecked")
	public static <T> T invoke(Object obj, Class<T> retType, String name, Object... args) {
		// Matching uses getDeclaredMethod with each argument's runtime class, so only methods
		// declared on that exact class with exactly those parameter types are found; an int
		// parameter, for instance, does not match an Integer argument.
		Class<?>[] argsTypes = argumentTypes(args);
		Method method = findMethod(obj.getClass(), name, argsTypes);
		return (T) invokeMethod(method, obj, args);
	}

	@SuppressWarnings("unchecked")
	public static <T> T invoke(Class clazz, Class<T> retType, String methodName, Object... args) {
		Class<?>[] argsTypes = argumentTypes(args);
		Method method = findMethod(clazz, methodName, argsTypes);
		// The receiver is null because Method.invoke ignores it for static methods.
		return (T) invokeMethod(method, null, args);
	}

	private static Class<?>[] argumentTypes(Object... args) {
		if (args == null) {
			return new Class<?>[0];
		} else {
			Class<?>[] types = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				types[i] = args[i].getClass();
			}
			return types;
		}
	}

	private static Method findMethod(Class clazz, String methodName, Class<?>[] parameterTypes) {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return method;
	}

	private static Object invokeMethod(Method method, Object obj, Object... args) {
		Object result = null;
		if (method == null) {
			return result;
		}
		try {
			result = method.invoke(obj, args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

}
