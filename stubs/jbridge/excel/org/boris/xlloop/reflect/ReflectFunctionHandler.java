// Replacement for the spreadsheet bridge library, which no registry serves: registers the public
// static methods of the function classes, converts JSON arguments to their Java parameter types,
// invokes them and answers the results as JSON. Objects other than scalars and arrays stay on the
// server and are answered as handle strings that later calls pass back in.
package jbridge.excel.org.boris.xlloop.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import jbridge.excel.org.boris.xlloop.handler.FunctionInformation;

public class ReflectFunctionHandler {

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().serializeSpecialFloatingPointValues().create();

	private final Map<String, List<Method>> methods = new LinkedHashMap<>();
	private final Map<String, Object> handles = Collections.synchronizedMap(new LinkedHashMap<>());
	private final Map<Object, String> handleNames = Collections.synchronizedMap(new IdentityHashMap<>());

	/** Registers the public static methods declared by cls itself as prefix + method name, each once. */
	public void addMethods(String prefix, Class<?> cls) {
		for (Method method: cls.getDeclaredMethods()) {
			int modifiers = method.getModifiers();
			if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && !method.isSynthetic()) {
				List<Method> overloads = methods.computeIfAbsent(prefix + method.getName(), name -> new ArrayList<>());
				if (!overloads.contains(method)) {
					overloads.add(method);
				}
			}
		}
	}

	public FunctionInformation[] getFunctions() {
		List<FunctionInformation> infos = new ArrayList<>();
		for (Map.Entry<String, List<Method>> entry: methods.entrySet()) {
			for (Method method: entry.getValue()) {
				infos.add(new FunctionInformation(entry.getKey(), method));
			}
		}
		return infos.toArray(new FunctionInformation[0]);
	}

	/**
	 * Calls the function registered as name. An unknown name or an exception answers a string
	 * that starts with '#'.
	 */
	public JsonElement execute(String name, JsonArray args) {
		// In this stub, execute takes a name and JSON arguments and answers JSON. The library's
		// handler instead takes a function context, a name and XLoper arguments, and returns an
		// XLoper.
		List<Method> candidates = methods.get(name);
		if (candidates == null) {
			return new JsonPrimitive("#Unknown function " + name);
		}
		List<Object> values = new ArrayList<>();
		for (JsonElement arg: args) {
			values.add(fromJson(arg));
		}
		try {
			Method method = choose(candidates, values);
			return toJson(method.invoke(null, convertArguments(method, values)));
		} catch (InvocationTargetException e) {
			return error(e.getCause());
		} catch (Exception e) {
			return error(e);
		}
	}

	private static JsonElement error(Throwable e) {
		return new JsonPrimitive("#" + (e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage()));
	}

	/** By argument count first, then by whether each argument converts to its parameter. */
	private Method choose(List<Method> candidates, List<Object> values) {
		if (candidates.size() == 1) {
			return candidates.get(0);
		}
		Method best = null;
		int bestScore = Integer.MIN_VALUE;
		for (Method method: candidates) {
			int count = method.getParameterCount();
			int score = count == values.size() || (method.isVarArgs() && values.size() >= count - 1)
					? 0 : -1000 - Math.abs(count - values.size());
			Type[] types = method.getGenericParameterTypes();
			for (int i = 0; i < Math.min(count, values.size()); i++) {
				try {
					convert(values.get(i), types[i]);
				} catch (RuntimeException e) {
					score -= 10;
				}
			}
			if (score > bestScore) {
				best = method;
				bestScore = score;
			}
		}
		return best;
	}

	private Object[] convertArguments(Method method, List<Object> values) {
		Type[] types = method.getGenericParameterTypes();
		int n = types.length;
		List<Object> _values = new ArrayList<>(values);
		if (method.isVarArgs() && !(values.size() == n && values.get(n - 1) instanceof List)) {
			while (_values.size() < n - 1) {
				_values.add(null);
			}
			List<Object> rest = new ArrayList<>(_values.subList(n - 1, _values.size()));
			_values = new ArrayList<>(_values.subList(0, n - 1));
			// Each trailing argument is one element, a list included.
			Object array = Array.newInstance(raw(componentType(types[n - 1])), rest.size());
			for (int i = 0; i < rest.size(); i++) {
				Array.set(array, i, convert(rest.get(i), componentType(types[n - 1])));
			}
			_values.add(array);
		}
		Object[] arguments = new Object[n];
		for (int i = 0; i < n; i++) {
			arguments[i] = convert(i < _values.size() ? _values.get(i) : null, types[i]);
		}
		return arguments;
	}

	/** JSON to plain Java: Double, String, Boolean, List, Map, null; handle strings become their objects. */
	private Object fromJson(JsonElement json) {
		if (json == null || json.isJsonNull()) {
			return null;
		}
		if (json.isJsonArray()) {
			List<Object> list = new ArrayList<>();
			for (JsonElement element: json.getAsJsonArray()) {
				list.add(fromJson(element));
			}
			return list;
		}
		if (json.isJsonObject()) {
			Map<Object, Object> map = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> entry: json.getAsJsonObject().entrySet()) {
				map.put(resolve(entry.getKey()), fromJson(entry.getValue()));
			}
			return map;
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		if (primitive.isNumber()) {
			return primitive.getAsDouble();
		}
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		return resolve(primitive.getAsString());
	}

	private Object resolve(String value) {
		Object object = handles.get(value);
		return object == null ? value : object;
	}

	private static Class<?> raw(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return raw(((ParameterizedType) type).getRawType());
		}
		if (type instanceof GenericArrayType) {
			return Array.newInstance(raw(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
		}
		if (type instanceof TypeVariable) {
			return raw(((TypeVariable<?>) type).getBounds()[0]);
		}
		if (type instanceof WildcardType) {
			return raw(((WildcardType) type).getUpperBounds()[0]);
		}
		return Object.class;
	}

	private static Type typeArgument(Type type, int index) {
		return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
	}

	private static Type componentType(Type type) {
		return type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
				: raw(type).getComponentType();
	}

	private static List<?> asList(Object value) {
		if (value instanceof List) {
			return (List<?>) value;
		}
		if (value instanceof Collection) {
			return new ArrayList<>((Collection<?>) value);
		}
		if (value != null && value.getClass().isArray()) {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < Array.getLength(value); i++) {
				list.add(Array.get(value, i));
			}
			return list;
		}
		return Collections.singletonList(value);
	}

	private static void flatten(Object value, List<Object> out) {
		if (value instanceof Collection || (value != null && value.getClass().isArray())) {
			for (Object element: asList(value)) {
				flatten(element, out);
			}
		} else {
			out.add(value);
		}
	}

	/** Converts a plain Java value to the parameter type, generics included. */
	private static Object convert(Object value, Type type) {
		Class<?> cls = raw(type);
		if (value == null) {
			if (cls == boolean.class) return false;
			return cls.isPrimitive() ? convert(0.0, type) : null;
		}
		if (cls.isArray() && !cls.isInstance(value)) {
			Type component = componentType(type);
			List<?> elements = asList(value);
			if (!raw(component).isArray() && !Collection.class.isAssignableFrom(raw(component))) {
				List<Object> flat = new ArrayList<>();
				flatten(elements, flat);
				elements = flat;
			}
			Object array = Array.newInstance(raw(component), elements.size());
			for (int i = 0; i < elements.size(); i++) {
				Array.set(array, i, convert(elements.get(i), component));
			}
			return array;
		}
		if (cls.isAssignableFrom(ArrayList.class) && cls != Object.class) {
			List<Object> list = new ArrayList<>();
			for (Object element: asList(value)) {
				list.add(convert(element, typeArgument(type, 0)));
			}
			return list;
		}
		if (cls.isAssignableFrom(LinkedHashMap.class) && cls != Object.class && value instanceof Map) {
			Map<Object, Object> map = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry: ((Map<?, ?>) value).entrySet()) {
				map.put(convert(entry.getKey(), typeArgument(type, 0)), convert(entry.getValue(), typeArgument(type, 1)));
			}
			return map;
		}
		if (cls == String.class) {
			if (value instanceof String) return value;
			if (value instanceof Number || value instanceof Boolean) return value.toString();
		}
		if (value instanceof String && (Number.class.isAssignableFrom(cls) || (cls.isPrimitive() && cls != boolean.class))) {
			value = Double.valueOf((String) value);
		}
		if (value instanceof Boolean && (Number.class.isAssignableFrom(cls) || (cls.isPrimitive() && cls != boolean.class))) {
			value = ((Boolean) value) ? 1.0 : 0.0;
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			if (cls == int.class || cls == Integer.class) return number.intValue();
			if (cls == long.class || cls == Long.class) return number.longValue();
			if (cls == double.class || cls == Double.class) return number.doubleValue();
			if (cls == float.class || cls == Float.class) return number.floatValue();
			if (cls == short.class || cls == Short.class) return number.shortValue();
			if (cls == boolean.class || cls == Boolean.class) return number.doubleValue() != 0;
		}
		if (cls == boolean.class && value instanceof Boolean) {
			return value;
		}
		if (cls.isInstance(value)) {
			return value;
		}
		throw new IllegalArgumentException("cannot convert " + value + " to " + cls.getSimpleName());
	}

	/** Scalars and arrays go back as JSON; every other object as a handle. */
	private JsonElement toJson(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof String) {
			return new JsonPrimitive((String) value);
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		if (value.getClass().isArray()) {
			JsonArray array = new JsonArray();
			for (int i = 0; i < Array.getLength(value); i++) {
				array.add(toJson(Array.get(value, i)));
			}
			return array;
		}
		return new JsonPrimitive(handle(value));
	}

	private String handle(Object value) {
		synchronized (handles) {
			String name = handleNames.get(value);
			if (name == null) {
				String simpleName = value.getClass().getSimpleName();
				if (simpleName.isEmpty()) {
					simpleName = value.getClass().getName().substring(value.getClass().getName().lastIndexOf('.') + 1);
				}
				name = simpleName + "@" + (handles.size() + 1);
				handles.put(name, value);
				handleNames.put(value, name);
			}
			return name;
		}
	}
}
