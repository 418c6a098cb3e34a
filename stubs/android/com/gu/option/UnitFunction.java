/* Stand-in for com.gu:option 1.3 (see Option): the callback that Option.foreach runs. */
package com.gu.option;

public interface UnitFunction<T> {
    void apply(T value);
}
