// Stands in for SmartTable's ArrayTableData (com.bin.david.form.data.table), which no registry here serves: a table
// given as a column-major array, data[column][row], with one title per column.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;

import java.util.ArrayList;
import java.util.List;

public class ArrayTableData<T> extends TableData<Object> {

    private ArrayTableData(String tableName, List<Object> rows, List<Column> columns) {
        super(tableName, rows, columns);
    }

    /** Rows are the array's row indexes; format, when not null, shows every cell. */
    public static <T> ArrayTableData<T> create(String tableName, String[] titleNames, final T[][] data, final IFormat<T> format) {
        List<Column> columns = new ArrayList<>();
        for (int c = 0; c < titleNames.length; c++) {
            final int column = c;
            columns.add(new Column<Object>(titleNames[c], "") {
                @Override
                public String format(Object row) {
                    T value = data[column][(Integer) row];
                    if (format != null) return format.format(value);
                    return value == null ? "" : value.toString();
                }
            });
        }
        List<Object> rows = new ArrayList<>();
        int rowCount = data.length == 0 ? 0 : data[0].length;
        for (int r = 0; r < rowCount; r++) rows.add(r);
        return new ArrayTableData<>(tableName, rows, columns);
    }
}
