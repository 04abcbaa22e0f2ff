// Stands in for SmartTable's Column (com.bin.david.form.data.column), which no registry here serves: a titled table
// column whose cells are the named field of each row object (a dotted name walks into nested objects), shown through
// its IFormat or else as toString(). A fixed column stays at the left edge when the table scrolls sideways.
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.IFormat;

import java.lang.reflect.Field;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private IFormat<T> format;
    private boolean fixed;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /** The cell text of a row object: its field value, formatted. */
    @SuppressWarnings("unchecked")
    public String format(Object row) {
        Object value = row;
        for (String name : fieldName.split("\\.")) {
            if (value == null) break;
            value = fieldValue(value, name);
        }
        if (format != null) return format.format((T) value);
        return value == null ? "" : value.toString();
    }

    private static Object fieldValue(Object target, String name) {
        for (Class<?> k = target.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + target.getClass().getName());
    }
}
