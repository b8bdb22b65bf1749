/*
 * Stands in for Liferay Portal: the proxies through which the stand-in answers the kernel's
 * interfaces. A call goes to the public method of the same name on the target that takes the
 * arguments; a model keeps its getters and setters in a map; any other call answers a default value.
 */
package standin;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Stub implements InvocationHandler {

	private final Object target;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	private Stub(Object target) {
		this.target = target;
	}

	public static <T> T of(Class<T> type, Object target) {
		return type.cast(Proxy.newProxyInstance(Stub.class.getClassLoader(), new Class<?>[] {type}, new Stub(target)));
	}

	/** A model whose properties are given as name, value pairs. */
	public static <T> T model(Class<T> type, Object... properties) {
		T model = of(type, null);
		for (int i = 0; i < properties.length; i += 2) {
			((Stub)Proxy.getInvocationHandler(model)).properties.put((String)properties[i], properties[i + 1]);
		}
		return model;
	}

	private static Object unwrap(Object object) {
		if (object != null && Proxy.isProxyClass(object.getClass()) && Proxy.getInvocationHandler(object) instanceof Stub) {
			Stub stub = (Stub)Proxy.getInvocationHandler(object);
			return stub.target != null ? stub.target : object;
		}
		return object;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		int count = args == null ? 0 : args.length;
		for (int i = 0; i < count; i++) {
			args[i] = unwrap(args[i]);
		}
		Method found = target == null ? null : find(name, method.getParameterTypes(), args);
		if (found != null) {
			found.setAccessible(true);
			try {
				Object result = found.invoke(target, args);
				return result == target ? proxy : result;
			}
			catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
		// Models compare and hash by proxy identity here, unlike Liferay's model implementations,
		// which compare by primary key.
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("toString")) {
			return target != null ? target.toString() : method.getDeclaringClass().getSimpleName() + properties;
		}
		// Returns the same unescaped model; Liferay returns a copy whose string values are
		// HTML-escaped.
		if (name.equals("toEscapedModel")) {
			return proxy;
		}
		String property = name.replaceFirst("^(get|is|set)", "");
		property = property.isEmpty() ? property : Character.toLowerCase(property.charAt(0)) + property.substring(1);
		if (name.startsWith("set") && count == 1) {
			properties.put(property, args[0]);
			return null;
		}
		Object value = count == 0 ? properties.get(property) : null;
		Class<?> type = method.getReturnType();
		if (value != null || !type.isPrimitive() || type == void.class) {
			return value;
		}
		return Array.get(Array.newInstance(type, 1), 0);
	}

	private Method find(String name, Class<?>[] types, Object[] args) {
		try {
			return target.getClass().getMethod(name, types);
		}
		catch (NoSuchMethodException e) {
			for (Method method : target.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == types.length && accepts(method, args)) {
					return method;
				}
			}
			return null;
		}
	}

	private static boolean accepts(Method method, Object[] args) {
		Class<?>[] types = method.getParameterTypes();
		for (int i = 0; i < types.length; i++) {
			Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}
}
