// Stands in for SmartTable's IFormat (com.bin.david.form.data.format), which no registry here serves: turns a cell value into its text.
package com.bin.david.form.data.format;

public interface IFormat<T> {
    String format(T t);
}
