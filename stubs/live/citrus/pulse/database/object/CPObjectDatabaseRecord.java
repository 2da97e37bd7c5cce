// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.database.object;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ToggleButton;

import live.citrus.pulse.fx.CPFX;
import live.citrus.pulse.fx.node.CPFxParent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A record of a table: its @CPOD fields are its JSON keys, and primaryKey is its key in the table.
 */
public abstract class CPObjectDatabaseRecord {
    protected Object primaryKey;

    public CPObjectDatabaseRecord() {
    }

    /**
     * Sets primaryKey when it is null and works out the derived fields.
     */
    public abstract void columnComplete();

    /**
     * Sets every @CPOD field whose key the object holds, converted to the field's type.
     */
    public void bindFromJSON(JSONObject json) {
        try {
            for (Field field : fields(getClass(), CPOD.class)) {
                String key = field.getAnnotation(CPOD.class).value();
                if (json.has(key)) {
                    field.set(this, convert(json.get(key), field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The non-null @CPOD fields as a JSON object.
     */
    JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(getClass(), CPOD.class)) {
                Object value = field.get(this);
                if (value != null && !(value instanceof Double && !Double.isFinite((Double) value))) {
                    json.put(field.getAnnotation(CPOD.class).value(), JSONObject.wrap(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * Reads each @CPFX field from the pane's control of that name: a check box or radio button
     * gives 1 or 0, a choice box its number, a date picker its date as yyyy-MM-dd.
     */
    public void bindFromPane(CPFxParent pane) {
        try {
            for (Field field : fields(getClass(), CPFX.class)) {
                Object control = paneControl(pane, field.getAnnotation(CPFX.class).value());
                Object value;
                if (control instanceof ChoiceBox) {
                    Object choice = ((ChoiceBox<?>) control).getValue();
                    value = choice == null ? null : Integer.valueOf(choice.toString());
                } else if (control instanceof DatePicker) {
                    LocalDate date = ((DatePicker) control).getValue();
                    value = date == null ? null : date.toString();
                } else if (control instanceof CheckBox) {
                    value = ((CheckBox) control).isSelected() ? 1 : 0;
                } else {
                    value = ((ToggleButton) control).isSelected() ? 1 : 0;
                }
                field.set(this, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value of the pane's field of that name, declared in its class or a superclass.
     */
    public static Object paneControl(CPFxParent pane, String name) throws ReflectiveOperationException {
        for (Class<?> type = pane.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(pane);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The fields of the type and its superclasses that carry the annotation.
     */
    public static List<Field> fields(Class<?> type, Class<? extends java.lang.annotation.Annotation> annotation) {
        List<Field> fields = new ArrayList<>();
        for (; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * A JSON value as the given field type; JSON null becomes null.
     */
    static Object convert(Object value, Type type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
        }
        if (raw == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
        }
        if (raw == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
        }
        if (raw == String.class) {
            return String.valueOf(value);
        }
        if (raw == List.class && value instanceof JSONArray) {
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (Object item : (JSONArray) value) {
                list.add(convert(item, element));
            }
            return list;
        }
        if (raw == Map.class && value instanceof JSONObject) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            Map<Object, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (String key : object.keySet()) {
                map.put(convert(key, arguments[0]), convert(object.get(key), arguments[1]));
            }
            return map;
        }
        return value;
    }
}
